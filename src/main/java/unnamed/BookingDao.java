/*
 * Stores, reads and removes booked gifts in the book_gifts table of the app's database, one row
 * per gift scene. Each method catches any failure, logs it and returns a fallback (-1, null or 0)
 * instead of throwing. The stored expired column is the inverse of the info's validFlag, and
 * insert and query convert it in opposite directions.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import cn.brivovia.framework.BrivoViaClientApplication;

/** The gifts the user booked (table book_gifts, one row per gift scene: gift_id). */
public final class BookingDao extends DatabaseAccess {
    private BookingDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /** Keeps the booking; its row id, or -1. */
    public long insert(GameBookingInfo info) {
        try {
            ContentValues values = new ContentValues();
            values.put("gift_id", info.sceneId);
            values.put("game_id", info.gameId);
            values.put("package_name", info.packageName);
            values.put("title", info.msgTitle);
            values.put("summary", info.msgBody);
            values.put("icon_url", info.iconUrl);
            values.put("icon_dest_path", info.iconDestPath);
            // A validFlag of 1 is stored as expired 0; any other value, such as 0 or 2, is stored
            // as expired 1.
            values.put("expired", info.validFlag == 1 ? 0 : 1);
            values.put("get_gift_time", info.preGetTime);
            return getWritableDb().insert("book_gifts", null, values);
        } catch (Exception e) {
            Logger.logException();
            return -1L;
        }
    }

    /** The first booking that matches (e.g. "gift_id=?"), or null. */
    public GameBookingInfo query(String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getReadableDb().query("book_gifts", new String[]{"_id", "gift_id", "game_id", "package_name",
                    "title", "summary", "icon_url", "icon_dest_path", "expired", "get_gift_time"}, selection, args, null, null, null);
            // Only the first matching row is read; any further matches are ignored.
            if (!cursor.moveToFirst()) {
                return null;
            }
            GameBookingInfo info = new GameBookingInfo();
            info.id = cursor.getInt(0);
            info.sceneId = cursor.getLong(1);
            info.gameId = cursor.getInt(2);
            info.packageName = cursor.getString(3);
            info.msgTitle = cursor.getString(4);
            info.msgBody = cursor.getString(5);
            info.iconUrl = cursor.getString(6);
            info.iconDestPath = cursor.getString(7);
            // Reverses the insert mapping: expired 0 reads back as validFlag 1 and anything else
            // as 0, so a validFlag of 2 comes back as 0.
            info.validFlag = cursor.getInt(8) == 0 ? 1 : 0;
            info.preGetTime = cursor.getLong(9);
            return info;
        } catch (Exception e) {
            Logger.logException();
            return null;
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Forgets the booking of that gift scene; the rows removed. */
    public int delete(long sceneId) {
        try {
            // Removes every row with that gift_id and returns 0 when none matched.
            return getWritableDb().delete("book_gifts", "gift_id=?", new String[]{String.valueOf(sceneId)});
        } catch (Exception e) {
            Logger.logException();
            return 0;
        }
    }
}
