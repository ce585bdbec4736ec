package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the guild manager's red-point counts in the preferences: under the user's key a JSON
 * object {"last_local_time", "parent", "todo_count": {"count", "last_click_time"}}. fetch asks the
 * server for the pending counts and tells the listener when they are stored.
 */
public final class GuildManagerCache {

    public interface RedPointListener {
        void refreshRedPoint();
    }

    static final String FIELD_RED_POINT = "red_point_guild_manager_count";
    static final String FIELD_TODO = "todo_count";

    public RedPointListener listener;
    /** Stored counts younger than this (ms) are shown without asking the server. */
    public long lastLocalTimeWindow = 5 * 60 * 1000L;

    public GuildManagerCache(byte unused) {
    }

    public static String getPreferenceStoreKey(String field, String key) {
        // E.g. ("red_point_guild_manager_count", "42") gives "red_point_guild_manager_count_42".
        return field + "_" + key;
    }

    /** True when some count under the object is above zero. */
    public static boolean isParentTodo(JSONObject json) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                // Keys whose value is not an object, such as "last_local_time" or "parent", are
                // skipped by optJSONObject.
                JSONObject child = json.optJSONObject(keys.next());
                if (child != null && child.optInt("count") > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static int getRedPointCount(String field, String key, String subField) {
        String stored = SettingsManager.getInstance().getPreferenceStore().getString(getPreferenceStoreKey(field, key), null);
        // No stored string, an empty one, a malformed one or a missing sub-object all read as 0.
        if (TextUtils.isEmpty(stored)) {
            return 0;
        }
        try {
            JSONObject sub = new JSONObject(stored).optJSONObject(subField);
            return sub != null ? sub.optInt("count") : 0;
        } catch (JSONException e) {
            return 0;
        }
    }

    public void fetch(final GuildManagerRequest query) {
        Request request = new Request(50059);
        request.setRequestPath("/api/guild.todo.getTodoCount");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("guildId", query.guildId);
        // The current time in ms goes with the guild id on each fetch.
        request.put("dateTime", System.currentTimeMillis());
        RequestManager.getInstance(BrivoViaClientApplication.getInstance()).execute(request, new GuildTodoCountRequest(),
                new RequestManager.RequestListener() {
                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        // The stored object is replaced whole, so older fields are not merged in.
                        store(query, resultData.getInt("todoCount"));
                        if (listener != null) {
                            listener.refreshRedPoint();
                        }
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
                    }
                });
    }

    private static void store(GuildManagerRequest query, int todoCount) {
        PreferenceStore prefs = SettingsManager.getInstance().getPreferenceStore();
        JSONObject json = new JSONObject();
        try {
            JSONObject todo = new JSONObject();
            todo.put("count", todoCount);
            json.put(FIELD_TODO, todo);
            json.put("last_local_time", System.currentTimeMillis());
            json.put("parent", isParentTodo(json) ? 1 : 0);
        } catch (JSONException e) {
            return;
        }
        // Written under the query's cache key, not built through getPreferenceStoreKey here.
        prefs.putString(query.getCacheKey(), json.toString());
    }
}
