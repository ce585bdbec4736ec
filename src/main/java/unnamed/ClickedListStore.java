package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The clicked lists of ClickedListController: JSON objects keyed by game id, loaded from the
 * preferences on first use (an empty object when none is stored or it does not parse).
 */
final class ClickedListStore {
    JSONObject strategiesClickedList;
    JSONObject giftClickedList;

    JSONObject getStrategiesClickedList() {
        if (this.strategiesClickedList == null) {
            this.strategiesClickedList = load("pref_strategies_clicked_list");
        }
        return this.strategiesClickedList;
    }

    JSONObject getGiftClickedList() {
        if (this.giftClickedList == null) {
            this.giftClickedList = load("pref_gift_clicked_list");
        }
        return this.giftClickedList;
    }

    private static JSONObject load(String key) {
        String json = AppEnvironment.getInstance().getPreferences().getString(key, "");
        if (json != null && json.length() > 0) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                LogUtil.error();
            }
        }
        return new JSONObject();
    }
}
