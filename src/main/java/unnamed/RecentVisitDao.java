/*
 * Keeps the recently visited forums in recent_visit_forum, one row per fid, and lists them newest
 * first. Saving first trims the oldest entries when ten or more rows exist. It then updates the
 * row for the fid, or inserts a new row if none exists.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class RecentVisitDao extends DatabaseAccess {
    private RecentVisitDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Columns are read by position as id, fid, game id and visit time, so SELECT * depends on that
     * table order. On failure the error is logged and the rows read so far are returned.
     */
    public final List<RecentVisitForum> queryRecentVisits() {
        Cursor cursor = null;
        List<RecentVisitForum> list = new ArrayList();
        try {
            cursor = getReadableDb().rawQuery("SELECT * FROM recent_visit_forum ORDER BY visit_time DESC ", null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    RecentVisitForum model = new RecentVisitForum();
                    model.id = cursor.getInt(0);
                    model.fid = cursor.getInt(1);
                    model.gameId = cursor.getInt(2);
                    model.visitTime = cursor.getLong(3);
                    list.add(model);
                    cursor.moveToNext();
                }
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
            throw th;
        }
        return list;
    }

    // keeps at most ten entries: drops the oldest visit before updating or inserting this one
    public final synchronized long saveRecentVisit(RecentVisitForum recentVisitForum) {
        long temp = -1;
        Cursor cursor = null;
        // Because the method is synchronized, the count, trim and write steps of two saves through
        // this instance do not interleave.
        SQLiteDatabase db = getWritableDb();
        try {
            cursor = db.rawQuery("SELECT count(*) FROM recent_visit_forum", null);
            // The trim happens when the count is 10 or more, before checking whether this fid
            // already has a row, so an update of an existing fid then leaves 9 rows. All rows
            // sharing the smallest visit_time are deleted together.
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast() && cursor.getInt(0) > 9) {
                db.execSQL("delete from recent_visit_forum where visit_time=(select min(visit_time) from recent_visit_forum)");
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
            throw th;
        }
        db = getWritableDb();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("fid", recentVisitForum.fid);
            contentValues.put("game_id", recentVisitForum.gameId);
            contentValues.put("visit_time", recentVisitForum.visitTime);
            // Updating by fid first keeps one row per forum; an insert runs only when no row
            // matched.
            int update = db.update("recent_visit_forum", contentValues, "fid=?", new String[]{"" + recentVisitForum.fid});
            if (update == 0) {
                // Returns the new row id from insert, narrowed through int, or -1 when the insert
                // fails. For an update it returns the updated row count.
                temp = (long) ((int) db.insert("recent_visit_forum", null, contentValues));
            } else {
                temp = (long) update;
            }
        } catch (Exception e2) {
            Logger.error();
        } finally {
            try {
                db.close();
            } catch (Exception e22) {
            }
        }
        return temp;
    }
}
