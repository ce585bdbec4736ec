/*
 * Adds the fragment's current keyword to the post search history, stored as a JSON array string in
 * preferences. The keyword is moved to the end of the array, and then the history adapter is
 * refreshed.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.gamemanager.forum.fragment.SearchPostFragment;

import org.json.JSONArray;

public final class SearchPostSaveHistoryTask implements Runnable {
    final SearchPostFragment fragment;

    public SearchPostSaveHistoryTask(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            SearchPostFragment thisFragment = this.fragment;
            String keyword = SearchPostFragment.getKeyword(this.fragment);
            SettingsManager settingsManager = SettingsManager.getInstance();
            PreferenceStore dao = settingsManager.getPreferences();
            // Null when nothing is stored. Null or empty starts a new array.
            String historyStr = dao.getString("prefs_key_post_search_history", (String) null);
            try {
                JSONArray newArray = new JSONArray();
                JSONArray historyArray = TextUtils.isEmpty(historyStr) ? new JSONArray() : new JSONArray(historyStr);
                // Move the keyword to the end of the history, dropping earlier copies
                for (int i = 0; i < historyArray.length(); i++) {
                    // For example, history ["a","b","a"] with keyword "a" becomes ["b"] in the
                    // loop and ["b","a"] after the put.
                    if (!historyArray.getString(i).equals(keyword)) {
                        newArray.put(historyArray.getString(i));
                    }
                }
                // No length limit is applied here, so the history grows with each distinct
                // keyword.
                newArray.put(keyword);
                // Written under the same key that SearchPostClearHistoryListener removes.
                SettingsManager.getInstance().getPreferences().putString("prefs_key_post_search_history", newArray.toString());
                thisFragment.historyAdapter.refresh();
            } catch (Exception e) {
                // A stored string that is not a JSON array is logged and the history left
                // unchanged. The outer catch swallows earlier failures without logging.
                Logger.logError();
            }
        } catch (Exception e) {
        }
    }
}
