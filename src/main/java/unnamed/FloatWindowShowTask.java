package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.pojo.FloatWindowInfo;
import cn.brivovia.floating.window.im.FloatWindowConfig;

/**
 * Posted to the UI thread by FloatWindowConfigLoader. It shows the float window with the parsed
 * info and the stored config row it came from.
 */
final class FloatWindowShowTask implements Runnable {
   final FloatWindowConfigLoader loader;
   final FloatWindowInfo info;
   final FloatWindowConfig config;

   FloatWindowShowTask(FloatWindowConfigLoader loader, FloatWindowInfo info, FloatWindowConfig config) {
      this.loader = loader;
      this.info = info;
      this.config = config;
   }

   @Override
   public final void run() {
      FloatWindowService.showFloatWindow(this.loader.service, this.info, this.config);
   }
}
