package unnamed;

import cn.brivovia.floating.FloatWindowService;

/**
 * Posted by scheduleHideWindow; hides the given window class through the owner's service.
 */
final class WindowHideTask implements Runnable {
   final BaseFloatWindow owner;
   final Class windowClass;

   WindowHideTask(BaseFloatWindow owner, Class windowClass) {
      this.owner = owner;
      this.windowClass = windowClass;
   }

   @Override
   public final void run() {
      FloatWindowService.hideWindow(this.owner.holderService, FloatWindowService.class, this.windowClass);
   }
}
