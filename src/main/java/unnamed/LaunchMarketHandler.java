/*
 * Handler that dispatches LaunchMarketActivity's messages on the thread whose Looper it bound at
 * construction: what 1 carries launch data in obj, what 2 triggers a status refresh, and any other
 * value is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.brivovia.gamemanager.activity.LaunchMarketActivity;

/**
 * LaunchMarketActivity 的消息处理
 */
public final class LaunchMarketHandler extends Handler {

    final LaunchMarketActivity activity;

    public LaunchMarketHandler(LaunchMarketActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                LaunchMarketActivity.LaunchData launchData =
                        (LaunchMarketActivity.LaunchData) msg.obj;
                LaunchMarketActivity.handleLaunchResult(activity, launchData);
                break;
            case 2:
                LaunchMarketActivity.refreshStatus(activity);
                break;
            default:
                break;
        }
    }
}
