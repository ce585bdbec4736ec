package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The words the user searched, newest first, kept per list name (for example "search_history")
 * in the app's preferences file "search_cache".
 */
public final class SearchCacheManager {
    private static final int MAX_WORDS = 20;
    private static SearchCacheManager instance;
    private final SharedPreferences preferences;

    private SearchCacheManager(Context context) {
        this.preferences = context.getSharedPreferences("search_cache", Context.MODE_PRIVATE);
    }

    /** Makes the store once. */
    public static synchronized void initialize() {
        if (instance == null) {
            instance = new SearchCacheManager(BrivoViaClientApplication.getInstance());
        }
    }

    public static synchronized SearchCacheManager getInstance() {
        initialize();
        return instance;
    }

    public synchronized List<String> getHistory(String name) {
        List<String> words = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(preferences.getString(name, "[]"));
            for (int i = 0; i < array.length(); i++) {
                words.add(array.optString(i));
            }
        } catch (org.json.JSONException e) {
            Logger.logException();
        }
        return words;
    }

    /** Puts the word first; an older entry of the same word is dropped, and the list is capped. */
    public synchronized void addHistory(String name, String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        List<String> words = getHistory(name);
        words.remove(word);
        words.add(0, word);
        while (words.size() > MAX_WORDS) {
            words.remove(words.size() - 1);
        }
        preferences.edit().putString(name, new JSONArray(words).toString()).apply();
    }

    public synchronized void clearHistory(String name) {
        preferences.edit().remove(name).apply();
    }
}
