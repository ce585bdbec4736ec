/*
 * Reads and deletes saved post drafts in the draft_list table, one row per fid and uc_id pair, and
 * converts a draft's vote options to a JSON array. queryDraft maps a row by column position into a
 * SaveDraft and decodes the stored option strings back into SendVoteOption objects.
 * buildVoteOptionsArray does the reverse, turning the options into a JSON array. deleteDraft and
 * queryDraft each get their own database handle and close it before returning.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;

import java.util.ArrayList;

import org.json.JSONArray;

public class DraftDao extends DatabaseAccess {
    private DraftDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns null when no row matches or when the query throws before a row is read. If option
     * parsing throws after the row was read, the Exception is logged and the draft is returned
     * without sendVoteInfo.
     */
    public final SaveDraft queryDraft(int fid, int ucId) {
        SaveDraft draft_forum = null;
        SQLiteDatabase db = getReadableDb();
        Cursor cursor = null;
        try {
            StringBuilder builder = ToastUtil3.newStringBuilder();
            builder.append("SELECT * FROM draft_list");
            builder.append(" WHERE fid=");
            builder.append(fid);
            builder.append(" AND");
            builder.append(" uc_id=");
            builder.append(ucId);
            cursor = db.rawQuery(builder.toString(), null);
            // Only the first matching row is used. Columns are read by position, so the table must
            // keep the order id, game id, fid, title, content, images, uc id, options, min vote,
            // max vote.
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                SaveDraft save_draft = new SaveDraft();
                draft_forum = save_draft;
                save_draft.id = cursor.getInt(0);
                save_draft.gameId = cursor.getInt(1);
                save_draft.fid = cursor.getInt(2);
                save_draft.title = cursor.getString(3);
                save_draft.content = cursor.getString(4);
                save_draft.images = cursor.getString(5);
                save_draft.ucid = cursor.getInt(6);
                // vote options are stored as a JSON array of strings
                String optionsStr = cursor.getString(7);
                ArrayList<SendVoteOption> options = new ArrayList<>();
                // A null or empty options column gives an empty option list rather than null.
                if (!TextUtils.isEmpty(optionsStr)) {
                    JSONArray optionsArray = new JSONArray(optionsStr);
                    for (int i = 0; i < optionsArray.length(); i++) {
                        options.add(new SendVoteOption(optionsArray.getString(i)));
                    }
                }
                int minVoteNum = cursor.getInt(8);
                int maxVoteNum = cursor.getInt(9);
                save_draft.sendVoteInfo = new SendVoteInfo(options, minVoteNum, maxVoteNum);
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            // On an Error the cursor and database are closed here and the throwable is rethrown,
            // so the close after the try block is never reached in that case.
            if (db != null) {
                db.close();
            }
            throw th;
        }
        if (db != null) {
            db.close();
        }
        return draft_forum;
    }

    /**
     * Returns null when the draft has no options; otherwise position i of the array holds option
     * i's voteContent, so options "A" and "B" give ["A","B"]. draft.sendVoteInfo must not be null.
     * An exception while filling ends the loop, and the partly filled array is returned.
     */
    public static JSONArray buildVoteOptionsArray(SaveDraft draft) {
        JSONArray optionsArray = null;
        if (draft.sendVoteInfo.voteOptions != null && draft.sendVoteInfo.voteOptions.size() > 0) {
            optionsArray = new JSONArray();
            int i = 0;
            try {
                while (i < draft.sendVoteInfo.voteOptions.size()) {
                    optionsArray.put(i, draft.sendVoteInfo.voteOptions.get(i).voteContent);
                    i++;
                }
            } catch (Exception e) {
            }
        }
        return optionsArray;
    }

    /**
     * Returns the number of rows removed for the fid and uc_id pair, which is 0 if none matched,
     * or -1 if getting the handle or deleting threw.
     */
    public final int deleteDraft(int fid, int ucId) {
        int ret = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ret = db.delete("draft_list", "fid=" + fid + " AND uc_id=" + ucId, null);
            db.close();
        } catch (Exception e) {
            Logger.error();
        }
        return ret;
    }
}
