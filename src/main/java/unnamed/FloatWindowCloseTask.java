package unnamed;

import cn.brivovia.floating.FloatWindowService;

/**
 * Service task that reinitialises the float window of the held service.
 */
public final class FloatWindowCloseTask implements ServiceTask {
   final FloatWindowService service;

   public FloatWindowCloseTask(FloatWindowService service) {
      this.service = service;
   }

   @Override
   public final void execute() {
      FloatWindowService.initFloatWindow(this.service);
   }
}
