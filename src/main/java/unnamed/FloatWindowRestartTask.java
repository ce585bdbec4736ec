/*
 * Reopens the floating entry after a close window: it loads the stored config for the current game
 * and package, sets ext2 to "0" and ext3 to "1", and writes the config back. Only when ext3 was
 * empty or "0" does it start the first-show window ahead of the entry window.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.window.im.FloatWindowConfig;

final class FloatWindowRestartTask implements Runnable
{

    /**
     * Used only for its holderService when starting windows.
     */
    final FloatCloseWindow closeWindow;

    FloatWindowRestartTask(FloatCloseWindow closeWindow)
    {
        this.closeWindow = closeWindow;
    }

    @Override
    public final void run()
    {
        boolean flag = false;
        FloatWindowConfigDao configDao = InstanceFactory.getInstance(FloatWindowConfigDao.class);
        FloatWindowConfig floatwindowconfig = configDao.queryByKey(FloatWindowService.buildKey(FloatWindowService.gameId, FloatWindowService.pkgName));
        if (floatwindowconfig != null)
        {
            // ext3 empty or "0" means the first window has not been shown yet
            if (TextUtils.isEmpty(floatwindowconfig.ext3) || floatwindowconfig.ext3.equals("0"))
            {
                flag = true;
            }
            if (flag)
            {
                floatwindowconfig.ext3 = "1";
            }
            // The row is replaced by delete then insert under the same key rather than updated in
            // place.
            floatwindowconfig.ext2 = "0";
            if (floatwindowconfig != null)
            {
                configDao.deleteByKey(floatwindowconfig.key);
                configDao.insert3(floatwindowconfig);
            }
        }
        // The first-show window is started before the entry window.
        if (flag)
        {
            FloatWindowService.startFloatWindow(closeWindow.holderService, FloatWindowService.class, FirstShowWindow.class);
        }
        FloatWindowService.startFloatWindow(closeWindow.holderService, FloatWindowService.class, FloatEntryWindow.class);
    }
}
