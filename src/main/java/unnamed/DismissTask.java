/*
 * Stamps the current time as the last dismiss time in the stored float-window config and sets ext2
 * to "0". The row is looked up by a key built from the window's game id and package name.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.window.im.FloatWindowConfig;

final class DismissTask implements Runnable {
  final NavigateWindow.ReturnAnimationListener listener;

  DismissTask(NavigateWindow.ReturnAnimationListener paramAnonymousListener) {
    listener = paramAnonymousListener;
  }

  public final void run() {
    FloatWindowConfigDao floatWindowConfigDao =
        InstanceFactory.getInstance(FloatWindowConfigDao.class);
    // With no windowInfo there is no key to build, so nothing is written.
    if (listener.navigateWindow.windowInfo != null) {
      FloatWindowConfig config = floatWindowConfigDao.queryByKey(FloatWindowService
          .buildKey(String.valueOf(listener.navigateWindow.windowInfo.gameId),
              listener.navigateWindow.windowInfo.pkgName));
      // If no config row exists for this game and package, the dismiss is not recorded.
      if (config != null) {
        config.lastDismissTime = System.currentTimeMillis();
        config.ext2 = "0";
        floatWindowConfigDao.update3(config);
      }
    }
  }
}
