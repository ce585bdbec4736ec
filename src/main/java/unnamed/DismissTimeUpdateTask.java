package unnamed;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.window.im.FloatWindowConfig;

/**
 * Records when the user dismissed the floating icon's tip, in the stored config of the icon's
 * game. Skipped without window info or stored config.
 */
final class DismissTimeUpdateTask implements Runnable {
    final NavigateWindow navigateWindow;

    DismissTimeUpdateTask(NavigateWindow navigateWindow) {
        this.navigateWindow = navigateWindow;
    }

    @Override
    public void run() {
        if (navigateWindow.windowInfo == null) {
            return;
        }
        FloatWindowConfigDao dao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
        FloatWindowConfig config = dao.queryByKey(FloatWindowService.buildKey(
                String.valueOf(navigateWindow.windowInfo.gameId), navigateWindow.windowInfo.pkgName));
        if (config != null) {
            config.lastDismissTime = System.currentTimeMillis();
            dao.update3(config);
        }
    }
}
