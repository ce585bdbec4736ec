/*
 * Posts "base_biz_follow_state_change" with a one-entry "follow_game_array" whose isFollow is true
 * only for state 0; any other state reads as unfollowed. Unlike FollowManager's entries, this one
 * carries no pkgName or code.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Tells the pages that a game's follow state changed (state 0 followed, 1 not). */
public final class FollowStateNotifier {
    public static void notifyChange(Context context, int gameId, int state) {
        JSONArray array = new JSONArray();
        try {
            JSONObject item = new JSONObject();
            item.put("gameId", gameId);
            item.put("isFollow", state == 0);
            array.put(item);
        } catch (JSONException e) {
            // If building the entry fails, the error is logged and an empty array is still posted.
            AccountLogger.warn("FollowStateNotifier", "notifyChange", e.getMessage());
        }
        Bundle bundle = new Bundle();
        bundle.putString("follow_game_array", array.toString());
        FrameworkFacade.getInstance().getEnvironment().sendNotification(
                Notification.obtain("base_biz_follow_state_change", bundle));
    }
}
