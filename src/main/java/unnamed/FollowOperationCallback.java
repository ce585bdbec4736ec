package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The answer to the incremental follow sync (user.follow.getFollowOperationList, request 7003):
 * each operation since the last sync ("list": gameId, pkgName, isFollow) is applied to the kept
 * follows, the sync time is kept and the pages hear "base_biz_sync_follow_complete".
 */
public final class FollowOperationCallback implements RequestManager.RequestListener {
    /** The user the sync is for; 0 when nobody is logged in. */
    public final int userId;

    public FollowOperationCallback() {
        this.userId = AccountUtil.getUserId();
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        if (request.getRequestType() != 7003 || bundle == null) {
            return;
        }
        try {
            ArrayList<InterestedGame> followed = new ArrayList<InterestedGame>();
            for (InterestedGame game : FollowManager.parseFollowGames(new JSONArray(bundle.getString("list", "[]")))) {
                if (game.isFollow) {
                    followed.add(game);
                } else {
                    FollowManager.removeLocalFollow(BrivoViaClientApplication.getInstance(), game.gameId, game.packageName);
                }
            }
            if (!followed.isEmpty()) {
                FollowManager.getInstance().saveGames(followed, true);
            }
            SettingsManager.getInstance().getPreferences().putLong("last_sync_follow_time", System.currentTimeMillis());
        } catch (JSONException e) {
            Logger.logException();
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_sync_follow_complete"));
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        Logger.warn("Follow# incremental sync failed: " + errorCode + " " + message);
    }
}
