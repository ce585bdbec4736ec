/*
 * A start-up state for networking, created once and then shared. On prepare it reads the current
 * connection so that NetworkUtil's type name is set from the start. On start it subscribes to the
 * anti-hijack download restart notification, and it shows a toast when that notification arrives.
 * On stop it hands NetStateTask to the UI thread. restartDownloadTask restarts the float-window
 * download task without a notification.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

public final class NetInitState extends BaseState implements INotify {
    private static NetInitState instance;

    public static NetInitState getInstance() {
        if (instance == null) {
            instance = new NetInitState();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {
        NetworkUtil.init();
    }

    @Override
    protected final void onStart(Context context) {
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_anti_hijack_restart_downloadtask", this);
    }

    @Override
    protected final void onStop(Context context) {
        TaskRunner.runOnUiThread(new NetStateTask(this));
    }

    @Override
    protected final String getName() {
        return "NetState";
    }

    public static void restartDownloadTask() {
        RestartRequest restartRequest = new RestartRequest();
        // A new request's params are built from the app version only when absent, so any params
        // the constructor already set are kept.
        if (restartRequest.params == null) {
            restartRequest.params = restartRequest.new Params();
            restartRequest.params.init(VersionUtil.getVersion());
        }
        // Turns the notification off even when the constructor supplied the params.
        restartRequest.params.needNotify = false;
        FloatWindowStarter.start(restartRequest.params);
    }

    @Override
    public final void onNotify(Notification notification) {
        // onStart registers only this id, and the check keeps any other notification from showing
        // the toast.
        if (notification.mId.equals("base_biz_anti_hijack_restart_downloadtask")) {
            ToastUtil3.showToast(R.string.download_component_restart_task);
        }
    }
}
