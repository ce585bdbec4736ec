/*
 * Stores, lists and deletes per-topic read positions in forum_read_memory_tb. Rows are written
 * from and read into ForumReadMemory in the column order tid, pid, top, last_time, uc_id,
 * has_next_page, so the SELECT and the INSERT must keep that order. Each call gets its own
 * database handle from DatabaseAccess.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReadMemory;

import java.util.ArrayList;
import java.util.List;

public class ForumReadMemoryDao extends DatabaseAccess {
    private ForumReadMemoryDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * A filter on tid or uc_id is added only when that argument is above zero, so zero or negative
     * values drop the condition and two zeros list every row. For example, (5, 0) gives WHERE
     * tid=5, and (5, 7) gives WHERE tid=5 and uc_id=7. Results come newest tid first. If the query
     * fails, the rows read so far are returned, which may be an empty list.
     */
    public final List<ForumReadMemory> queryReadMemories(int topicId, int channelId) {
        Cursor cursor = null;
        List<ForumReadMemory> memory_list = new ArrayList<ForumReadMemory>();
        try {
            SQLiteDatabase db = getReadableDb();
            StringBuilder builder = ToastUtil3.newStringBuilder();
            builder.append("SELECT tid, pid, top, last_time, uc_id, has_next_page FROM forum_read_memory_tb");
            if (topicId > 0 || channelId > 0) {
                builder.append(" where ");
                if (topicId > 0) {
                    builder.append(" tid=").append(topicId);
                }
                if (channelId > 0) {
                    if (topicId > 0) {
                        builder.append(" and ");
                    }
                    builder.append(" uc_id=").append(channelId);
                }
            }
            builder.append(" ORDER BY tid DESC");
            cursor = db.rawQuery(builder.toString(), null);
            // moveToFirst returns false on an empty result, which skips the loop.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ForumReadMemory memory = new ForumReadMemory();
                    memory.tid = cursor.getInt(0);
                    memory.pid = cursor.getInt(1);
                    memory.top = cursor.getInt(2);
                    memory.lastTime = cursor.getLong(3);
                    memory.ucId = cursor.getInt(4);
                    memory.hasNextPage = cursor.getInt(5);
                    memory_list.add(memory);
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
        return memory_list;
    }

    /**
     * In SQLite, INSERT OR REPLACE deletes any row that conflicts on a unique constraint and
     * inserts the new one instead of failing. Returns true once the statement ran and false if it
     * threw; the handle is closed in either case.
     */
    public final boolean saveReadMemory(ForumReadMemory memory) {
        SQLiteDatabase db = getWritableDb();
        try {
            StringBuilder builder = ToastUtil3.newStringBuilder();
            builder.append("INSERT OR REPLACE INTO forum_read_memory_tb (tid, pid, top, last_time, uc_id, has_next_page) ");
            builder.append("VALUES (");
            builder.append(memory.tid);
            builder.append(", ");
            builder.append(memory.pid);
            builder.append(", ");
            builder.append(memory.top);
            builder.append(", ");
            builder.append(memory.lastTime);
            builder.append(", ");
            builder.append(memory.ucId);
            builder.append(", ");
            builder.append(memory.hasNextPage);
            builder.append(")");
            db.execSQL(builder.toString());
            return true;
        } catch (Exception e) {
            Logger.error();
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * Removes every read position for the topic. Returns the number of deleted rows, which is 0 if
     * none matched, or -1 when the delete threw.
     */
    public final int deleteReadMemory(int topicId) {
        int ret = -1;
        SQLiteDatabase db = getWritableDb();
        try {
            ret = db.delete("forum_read_memory_tb", "tid=" + topicId, null);
            return ret;
        } catch (Exception e) {
            Logger.error();
            return ret;
        } finally {
            db.close();
        }
    }
}
