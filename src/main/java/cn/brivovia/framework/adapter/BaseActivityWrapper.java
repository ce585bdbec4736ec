/*
 * Base activity that ties each screen into the app's shared framework services. onCreate registers
 * for the application_exit and base_biz_exit notifications, both of which finish the activity, and
 * onDestroy unregisters the same pair. Resume and pause write a foreground flag to preferences.
 * Resume and stop also feed a static foreground tracker shared by every instance, which reports
 * only changes. Home flags ride along in saved state, activity results go to the share handler and
 * the float guide, and doFinish opens the home page when the last non-home activity closes.
 */
package cn.brivovia.framework.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import cn.brivovia.floating.guide.FloatGuideFragment;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.HomeFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.ui.BaseActivity;

import unnamed.AppInitializer;
import unnamed.DialogManager;
import unnamed.HomeFlags;
import unnamed.Logger;
import unnamed.NotificationCenter;
import unnamed.ShareManager;
import unnamed.SettingsManager;
import unnamed.SinaShare;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class BaseActivityWrapper extends BaseActivity implements INotify {
    private DialogManager helper;

    protected BrivoViaClientApplication application;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.debug("#startup#" + toString());
        // Home flags are written into the bundle before super saves it, and restore reads them
        // back after super has restored.
        HomeFlags.save(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.debug("#startup#" + toString());
        super.onRestoreInstanceState(savedInstanceState);
        HomeFlags.restore(savedInstanceState);
    }

    /**
     * Created on first call and reused afterwards, so it never returns null.
     */
    public final DialogManager getHelper() {
        if (this.helper == null) {
            this.helper = new DialogManager();
        }
        return this.helper;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (isFinishing()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is offered to both the share handler and the float guide; the float guide
        // receives only the request code.
        SinaShare.onActivityResult(requestCode, resultCode, data); // 分享返回

        FloatGuideFragment.openPermissionSetting(requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("#startup#" + toString());
        super.onCreate(savedInstanceState);

        // The window keeps the keyboard's current visibility and resizes to make room for it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Read from the static singleton set during the application's attachBaseContext.
        this.application = BrivoViaClientApplication.getInstance();
        // Registration here is paired with unregistration in onDestroy. A new notification id
        // needs both, plus a branch in onNotify.
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("base_biz_exit", this);
        FrameworkFacade.getInstance().getEnvironment()
                .registerNotification("application_exit", this);
    }

    @Override
    public void onNotify(Notification notification) {
        // Both exit notifications finish this activity; any other id is ignored.
        if ("application_exit".equals(notification.mId)) {
            finish();
        } else if ("base_biz_exit".equals(notification.mId)) {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preference is shared by all activities, so a pause followed by another activity's
        // resume ends with it true again.
        SettingsManager.getInstance().getPreferences().putBoolean("prefs_is_app_froground", false);
    }

    @Override
    protected void onStop() {
        // The notification center hears the stop before super runs; the foreground check runs
        // after super has finished stopping.
        NotificationCenter.getInstance().onActivityStop(this);
        super.onStop();
        updateForegroundState();
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.getInstance().onActivityStart(this);
    }

    @Override
    public void onResume() {
        Logger.debug("#startup#" + toString());
        super.onResume();
        SettingsManager.getInstance().getPreferences().putBoolean("prefs_is_app_froground", true);
        updateForegroundState();
    }

    /**
     * 栈中只剩一个activity且当前不是HomeActivity时，先打开首页，再关闭当前页面
     */
    @Override
    public void doFinish() {
        // Only the last activity in the stack can trigger the home page; with two or more, the
        // activity just finishes.
        int size = getEnvironment().getActivityStackSize();
        if (size == 1) {
            // The check compares the simple class name, so any class named HomeActivity counts as
            // home.
            if (!getEnvironment().getCurrentActivity().getClass().getSimpleName()
                    .equals("HomeActivity")) {
                FrameworkFacade.getInstance().getEnvironment()
                        .startFragment(HomeFragment.class.getName(), null, false,
                                2);
            }
        }
        // finish runs whether or not the home page was started.
        super.finish();
    }

    @Override
    public void onDestroy() {
        Logger.debug("#startup#" + toString());
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("base_biz_exit", this);
        FrameworkFacade.getInstance().getEnvironment()
                .unregisterNotification("application_exit", this);
        // Releases the shared ShareManager singleton whenever any wrapper activity is destroyed.
        ShareManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Static, so it holds the last reported state across every activity instance, and it starts
     * false.
     */
    private static boolean lastForegroundState = false;

    private static void updateForegroundState() {
        boolean isForeground = ToastUtil.isAppForeground();
        if (UserSession.getCurrent() != null) {
        }
        // Only a change is reported. Starting from false, a resume that sees foreground true calls
        // onForegroundChanged(true). A second resume calls nothing, and a stop that sees false
        // calls onForegroundChanged(false).
        if (isForeground != lastForegroundState) {
            AppInitializer.onForegroundChanged(isForeground);
            lastForegroundState = isForeground;
        }
    }
}
