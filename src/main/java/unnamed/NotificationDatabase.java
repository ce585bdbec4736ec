/*
 * Reads and writes rows of notifications_tb through a shared database helper, mapping each row to
 * a LogItem. Writes build UPDATE statements and report success as a boolean, while reads return an
 * empty list or null on failure. Every error is logged rather than thrown. A status of 0 marks an
 * unread notification, and markAsRead sets it to 1.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatabase extends DatabaseAccess {
    /**
     * The database helper is obtained from the application instance, so that instance must exist
     * before construction.
     */
    private NotificationDatabase() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }


    public final boolean markAsRead(int code) {
        SQLiteDatabase db = getWritableDb();
        boolean success;
        try {
            StringBuilder insertSetSql = new StringBuilder();
            // code is an int concatenated into the SQL, so no quoting is needed. A code that
            // matches no row still returns true, since execSQL does not report how many rows
            // changed.
            insertSetSql.append("UPDATE notifications_tb SET status=1 WHERE code=").append(code);

            db.execSQL(insertSetSql.toString());
            success = true;
        } catch (Exception e) {
            Logger.error();
            success = false;
        }

        return success;
    }


    public final boolean updateNotification(int code, int type, String title, String content, long showTime, String url,
                                     int status, long validStart, long validEnd,
                                     String showStart, String showEnd) {
        SQLiteDatabase db = getWritableDb();
        boolean success;
        try {
            StringBuilder sb = new StringBuilder();
            // Numeric columns are written inline, while the five text values go through ?
            // placeholders. The bind array must list them in the same order as the placeholders:
            // title, content, url, show_start, show_end.
            sb.append("UPDATE notifications_tb SET type=").append(type)
                    .append(" , title=?")
                    .append(" , content=?")
                    .append(" , show_time=").append(showTime)
                    .append(" , url=?")
                    .append(" , status=").append(status)
                    .append(" , valid_start=").append(validStart)
                    .append(" , valid_end=").append(validEnd)
                    .append(" , show_start=?")
                    .append(" , show_end=?")
                    .append(" WHERE code=").append(code);
            // As with markAsRead, success only means the statement ran, not that a row with this
            // code existed.
            db.execSQL(sb.toString(), new Object[]{title, content, url, showStart, showEnd});
            success = true;
        } catch (Exception e) {
            Logger.error();
            success = false;
        }
        return success;
    }


    /**
     * 所有未读消息
     *
     * @return items
     */
    public final List<LogItem> getUnreadNotifications() {
        List<LogItem> result = new ArrayList<>();

        SQLiteDatabase db = getReadableDb();

        Cursor c = null;
        try {
            StringBuilder sb = new StringBuilder();
            // The column order here fixes the cursor indexes 0 to 10 used below, and must match
            // the LogItem constructor's parameter order.
            sb.append("SELECT ").append("code").append(", ")
                    .append("type").append(", ")
                    .append("title").append(", ")
                    .append("content").append(", ")
                    .append("show_time").append(", ")
                    .append("url").append(", ")
                    .append("status").append(", ")
                    .append("valid_start").append(", ")
                    .append("valid_end").append(", ")
                    .append("show_start").append(", ")
                    .append("show_end").append(" ")
                    .append("FROM notifications_tb").append(" ")
                    .append("WHERE status=0 ");

            c = db.rawQuery(sb.toString(), null);
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    result.add(new LogItem(
                            c.getInt(0),
                            c.getInt(1),
                            c.getString(2),
                            c.getString(3),
                            c.getLong(4),
                            c.getString(5),
                            c.getInt(6),
                            c.getLong(7),
                            c.getLong(8),
                            c.getString(9),
                            c.getString(10)
                    ));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            // A failure mid-iteration keeps the rows already added, so the caller may get a
            // partial list.
            Logger.error();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public final LogItem getNotification(int id) {
        LogItem result = null;
        SQLiteDatabase db = getReadableDb();

        Cursor c = null;
        try {
            StringBuilder sb = new StringBuilder();
            // Looks a row up by matching id against the code column. If several rows share it,
            // only the first is returned; null means no match or an error.
            sb.append("SELECT ").append("code").append(", ")
                    .append("type").append(", ")
                    .append("title").append(", ")
                    .append("content").append(", ")
                    .append("show_time").append(", ")
                    .append("url").append(", ")
                    .append("status").append(", ")
                    .append("valid_start").append(", ")
                    .append("valid_end").append(", ")
                    .append("show_start").append(", ")
                    .append("show_end").append(" ")
                    .append("FROM notifications_tb").append(" ")
                    .append("WHERE code=").append(id).append(" ");

            c = db.rawQuery(sb.toString(), null);
            if (c.moveToFirst()) {
                result = (new LogItem(
                        c.getInt(0),
                        c.getInt(1),
                        c.getString(2),
                        c.getString(3),
                        c.getLong(4),
                        c.getString(5),
                        c.getInt(6),
                        c.getLong(7),
                        c.getLong(8),
                        c.getString(9),
                        c.getString(10)
                ));
            }
        } catch (Exception e) {
            Logger.error();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }


    /**
     * 所有消息
     *
     * @return items
     */
    public final List<LogItem> getAllNotifications() {
        List<LogItem> result = new ArrayList<>();

        SQLiteDatabase db = getReadableDb();

        Cursor c = null;
        try {
            StringBuilder sb = new StringBuilder();
            // There is no WHERE or ORDER BY clause, so every row comes back in whatever order
            // SQLite produces.
            sb.append("SELECT ").append("code").append(", ")
                    .append("type").append(", ")
                    .append("title").append(", ")
                    .append("content").append(", ")
                    .append("show_time").append(", ")
                    .append("url").append(", ")
                    .append("status").append(", ")
                    .append("valid_start").append(", ")
                    .append("valid_end").append(", ")
                    .append("show_start").append(", ")
                    .append("show_end").append(" ")
                    .append("FROM notifications_tb");

            c = db.rawQuery(sb.toString(), null);
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    result.add(new LogItem(
                            c.getInt(0),
                            c.getInt(1),
                            c.getString(2),
                            c.getString(3),
                            c.getLong(4),
                            c.getString(5),
                            c.getInt(6),
                            c.getLong(7),
                            c.getLong(8),
                            c.getString(9),
                            c.getString(10)
                    ));
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.error();
        } finally {
            // The cursor is closed in finally on every path, including after an exception.
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
