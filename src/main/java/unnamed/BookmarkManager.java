package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The pages the user bookmarked (table "bookmarks", one row per page address, keyed by its hash).
 */
public final class BookmarkManager extends DatabaseAccess {
    private BookmarkManager() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /** Keeps the page; its row id, or -1 when it could not be kept (or is bookmarked already). */
    public final int addBookmark(String title, String url) {
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues values = new ContentValues();
            values.put("title", title);
            values.put("url", url);
            values.put("url_hash", FavoriteParameter.idOf(url));
            return (int) db.insert("bookmarks", null, values);
        } catch (Exception e) {
            Logger.logException();
            return -1;
        }
    }

    /** Forgets the page; the number of rows removed (0 when it wasn't bookmarked, -1 on failure). */
    public final Integer removeBookmark(String url) {
        try {
            SQLiteDatabase db = getWritableDb();
            return db.delete("bookmarks", "url_hash=?", new String[]{FavoriteParameter.idOf(url)});
        } catch (Exception e) {
            Logger.logException();
            return -1;
        }
    }

    /** Whether a page with that key (FavoriteParameter.idOf its address) is bookmarked. */
    public final boolean isBookmarked(String urlHash) {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().rawQuery("SELECT _id FROM bookmarks WHERE url_hash=?", new String[]{urlHash});
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger.logException();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
