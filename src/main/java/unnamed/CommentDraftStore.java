/*
 * Keeps one comment draft per game as a JSON string in a private preferences file, keyed by the
 * game id written as text. getDraft parses that string back into a CommentDraft, and saveDraft
 * overwrites it; both methods lock on the store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last comment sent for each game, kept in the preferences file "comment_drafts".
 */
public class CommentDraftStore {
    private final SharedPreferences preferences;

    public CommentDraftStore() {
        preferences = BrivoViaClientApplication.getInstance().getSharedPreferences("comment_drafts", Context.MODE_PRIVATE);
    }

    /** The draft kept for the game, or null. */
    public synchronized CommentDraft getDraft(int gameId) {
        // A game with no saved entry yields null, and so does an entry whose text fails to parse.
        String text = preferences.getString(String.valueOf(gameId), null);
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            CommentDraft draft = new CommentDraft();
            draft.gameId = gameId;
            // Missing members fall back to an empty text and zero stars and time.
            draft.content = json.optString("content", "");
            draft.rating = json.optInt("rating");
            draft.time = json.optLong("time");
            return draft;
        } catch (JSONException e) {
            Logger.logException();
            return null;
        }
    }

    public synchronized void saveDraft(CommentDraft draft) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", draft.content == null ? "" : draft.content);
            json.put("rating", draft.rating);
            json.put("time", draft.time);
        } catch (JSONException e) {
            Logger.logException();
            return;
        }
        // apply updates the in-memory preferences at once and writes the file in the background; a
        // second save for the same game replaces the first.
        preferences.edit().putString(String.valueOf(draft.gameId), json.toString()).apply();
    }
}
