package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.model.pojo.GameInfo;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

/**
 * Measurements and action counts sent with the statistics: recordValue keeps a named value for
 * the next upload (StatisticsTracker.put), record counts an action (a share, a login). Also the
 * uploads that follow the server's answers: the logged-in user's info after a task reward, the
 * games found installed, and the follow data sync.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void recordValue(String key, long value) {
        StatisticsTracker.getInstance().put(key, String.valueOf(value));
    }

    /** Syncs the logged-in user's followed games with the server (FollowSyncChecker decides full or incremental). */
    public static void syncFollowData(boolean forced, boolean skipRecent) {
        new FollowSyncChecker(forced, skipRecent).syncFollow();
    }

    public static void record(boolean success, String action) {
        ActionRecorder.record(success, action);
    }

    /**
     * Asks the server again for the logged-in user's info (at login, or a task reward changed it),
     * keeps it as the user centre's info and tells the pages ("base_biz_get_user_info_complete"); a RequestManager.RequestListener given as
     * listener hears the answer too.
     */
    public static void upload(boolean force, final Object listener) {
        long ucid = AccountUtil.getUcid();
        if (ucid <= 0) {
            return;
        }
        new UserInfoRequest(ucid).setForce(force).send(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                resultData.setClassLoader(UserCenterInfo.class.getClassLoader());
                AccountManager.getInstance().getAccountUtil().setUserCenterInfo((UserCenterInfo) resultData.getParcelable("user_info"));
                FrameworkFacade.getInstance().getEnvironment()
                        .sendNotification(Notification.obtain("base_biz_get_user_info_complete", resultData));
                if (listener instanceof RequestManager.RequestListener) {
                    ((RequestManager.RequestListener) listener).onRequestFinished(request, resultData);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                if (listener instanceof RequestManager.RequestListener) {
                    ((RequestManager.RequestListener) listener).onRequestError(request, resultData, errorCode, errorType, message);
                }
            }
        });
    }

    /**
     * Hands a page's call, with its answer filled in, back to the page: JSBridge.onCallback under the
     * call's "callbackId" (nothing when the call gave none).
     */
    public static void send(com.uc.webview.export.WebView webView, org.json.JSONObject json) {
        JsBridge.callback(webView, json.optString("callbackId", null), json);
    }

    /** Reports the installed packages matched to games: "installed_games" with gameId:package. */
    public static void upload(ArrayList games) {
        StringBuilder line = new StringBuilder();
        for (Object item : games) {
            GameInfo game = (GameInfo) item;
            if (line.length() > 0) {
                line.append('_');
            }
            line.append(game.gameId).append(':').append(game.pkgName);
        }
        StatisticsTracker.getInstance().addStat("installed_games", line.toString());
        StatisticsTracker.getInstance().flush();
    }
}
