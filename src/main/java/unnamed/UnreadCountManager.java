package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Counts the signed-in user's group notifications not yet seen (the rows that GroupNotificationDao
 * marks as new records), and marks them all seen.
 */
public final class UnreadCountManager {
    private static final UnreadCountManager INSTANCE = new UnreadCountManager();

    private UnreadCountManager() {
    }

    public static UnreadCountManager getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase db() {
        return BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()).getWritableDatabase();
    }

    public int getGroupNotificationCount() {
        Cursor cursor = null;
        try {
            cursor = db().rawQuery("SELECT COUNT(*) FROM group_notification WHERE ucid=? AND is_new_record=1",
                    new String[]{String.valueOf(AccountUtil.getUcid())});
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Logger.logException();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void resetGroupNotificationCount() {
        try {
            ContentValues values = new ContentValues();
            values.put("is_new_record", 0);
            db().update("group_notification", values, "ucid=?", new String[]{String.valueOf(AccountUtil.getUcid())});
        } catch (Exception e) {
            Logger.logException();
        }
    }
}
