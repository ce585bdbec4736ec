/*
 * Answers six synchronous messages that read, remove entries from, or replace two JSON objects
 * kept by a ClickedListStore, one for strategies and one for gifts. Get messages return the
 * object's text in the result bundle. Remove and update messages change the store's object, write
 * its text to preferences under the matching key, and return an empty bundle. The asynchronous
 * handler does nothing, so callers must use the synchronous path.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import org.json.JSONException;
import org.json.JSONObject;

@RegisterMessages({"game_info_get_strategies_clicked_list", "game_info_removed_strategies_clicked_list", "game_info_update_strategies_clicked_list", "game_info_get_gift_clicked_list", "game_info_removed_gift_clicked_list", "game_info_update_gift_clicked_list"})
public class ClickedListController extends BaseController {
    private ClickedListStore clickedStore = new ClickedListStore();

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        Bundle result = new Bundle();
        if ("game_info_get_strategies_clicked_list".equals(msg)) {
            result.putString("strategies_clicked_list", this.clickedStore.getStrategiesClickedList().toString());
        } else if ("game_info_removed_strategies_clicked_list".equals(msg)) {
            String gameId = bundle.getString("gameId");
            // Stores the getter's result back into the field before the check, so the removal and
            // the saved text act on that same object; preferences are written only when the key is
            // present.
            ClickedListStore store = this.clickedStore;
            store.strategiesClickedList = store.getStrategiesClickedList();
            if (store.strategiesClickedList.has(gameId)) {
                store.strategiesClickedList.remove(gameId);
                AppEnvironment.getInstance().getPreferences().putString("pref_strategies_clicked_list", store.strategiesClickedList.toString());
            }
        } else if ("game_info_update_strategies_clicked_list".equals(msg)) {
            String listJson = bundle.getString("strategies_clicked_list");
            try {
                ClickedListStore store = this.clickedStore;
                JSONObject list = new JSONObject(listJson);
                // An empty object such as "{}" is ignored, so an update never clears the list;
                // text that fails to parse leaves the store untouched.
                if (list.length() > 0) {
                    store.strategiesClickedList = list;
                    AppEnvironment.getInstance().getPreferences().putString("pref_strategies_clicked_list", list.toString());
                }
            } catch (JSONException e) {
                // On a parse failure the store and preferences keep their old value.
                LogUtil.error();
            }
        } else if ("game_info_get_gift_clicked_list".equals(msg)) {
            result.putString("gift_clicked_list", this.clickedStore.getGiftClickedList().toString());
        } else if ("game_info_removed_gift_clicked_list".equals(msg)) {
            String gameId = bundle.getString("gameId");
            ClickedListStore store = this.clickedStore;
            store.giftClickedList = store.getGiftClickedList();
            if (store.giftClickedList.has(gameId)) {
                store.giftClickedList.remove(gameId);
                AppEnvironment.getInstance().getPreferences().putString("pref_gift_clicked_list", store.giftClickedList.toString());
            }
        } else if ("game_info_update_gift_clicked_list".equals(msg)) {
            String listJson2 = bundle.getString("gift_clicked_list");
            try {
                ClickedListStore store = this.clickedStore;
                JSONObject list = new JSONObject(listJson2);
                // Same rule as the strategies update, but parse failures are swallowed without
                // logging.
                if (list.length() > 0) {
                    store.giftClickedList = list;
                    AppEnvironment.getInstance().getPreferences().putString("pref_gift_clicked_list", list.toString());
                }
            } catch (JSONException e) {
            }
        }
        return result;
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener callback) {
    }
}
