/*
 * Writes the window's lastPosition into the stored float-window config row. The row is found by a
 * key built from the window's game id and package name.
 */
package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.window.im.FloatWindowConfig;

/**
 * 保存位置到数据库
 */
final class SavePositionTask implements Runnable {
  final NavigateWindow host;

  SavePositionTask(NavigateWindow paramView) {
    host = paramView;
  }

  public final void run() {
    FloatWindowConfigDao floatWindowConfigDao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
    // Unlike DismissTask, this does not check windowInfo for null, so callers must set it first.
    FloatWindowConfig config = floatWindowConfigDao.queryByKey(FloatWindowService
        .buildKey(String.valueOf(host.windowInfo.gameId), host.windowInfo.pkgName));
    // When no row exists, the position is not saved.
    if (config != null) {
      config.lastPosition = host.lastPosition;
      floatWindowConfigDao.update3(config);
    }
  }
}
