package unnamed;

import cn.brivovia.floating.FloatWindowService;

/**
 * Posted by scheduleShowWindow; shows the given window class through the owner's service.
 */
final class WindowShowTask implements Runnable {
   final BaseFloatWindow owner;
   final Class windowClass;

   WindowShowTask(BaseFloatWindow owner, Class windowClass) {
      this.owner = owner;
      this.windowClass = windowClass;
   }

   @Override
   public final void run() {
      FloatWindowService.showWindow(this.owner.holderService, FloatWindowService.class, this.windowClass);
   }
}
