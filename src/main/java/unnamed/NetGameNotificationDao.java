/*
 * Data access for the net_game_notification table through the readable and writable databases that
 * DatabaseAccess supplies. Reads map each row to a NetGameNotificationInfo by column position 0 to
 * 14, so the two read methods depend on the table's column order. Writes and deletes select rows
 * by combinations of target_id, game_id, alarm_type, uc_id and _id, with several deletes limited
 * to alarm_type 0. Every method logs and swallows exceptions and returns an empty list, null, 0 or
 * -1.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class NetGameNotificationDao extends DatabaseAccess {

    /**
     * The constructor is private, so only code in this class can create an instance. It uses the
     * database returned by BrivoViaDatabase.getInstance for the application context.
     */
    private NetGameNotificationDao() {
        // DatabaseAccess receives the shared database from BrivoViaDatabase.getInstance, which
        // provides the connections behind getReadableDb and getWritableDb.
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 根据查找条件从游戏公告表中获取所有符合条件的游戏公告
     *
     * @param sql 查询条件
     * @return 返回所有符合条件的游戏公告列表
     */
    public List<NetGameNotificationInfo> queryList(String sql, String[] args) {
        // The list is created before the query, so an error or no matches gives an empty list,
        // never null.
        List<NetGameNotificationInfo> notificationList = new ArrayList<NetGameNotificationInfo>();
        Cursor cursor = null;
        try {
            // Passing null as the column list returns every column in table order, which the
            // index-based reads below depend on.
            cursor = getReadableDb().query("net_game_notification", null, sql, args, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {

                        NetGameNotificationInfo entry = new NetGameNotificationInfo();

                        // Column positions are fixed: 0 is the id and 14 is type_id. priority and
                        // index are not read, so they keep their defaults.
                        entry.id = cursor.getInt(0);
                        entry.gameId = cursor.getInt(1);
                        entry.targetId = cursor.getLong(2);
                        entry.alarmType = cursor.getInt(3);
                        entry.title = cursor.getString(4);
                        entry.content = cursor.getString(5);
                        entry.getGiftTime = cursor.getLong(6);
                        entry.url = cursor.getString(7);
                        entry.status = cursor.getInt(8);
                        entry.validStart = cursor.getLong(9);
                        entry.validEnd = cursor.getLong(10);
                        entry.showStart = cursor.getString(11);
                        entry.showEnd = cursor.getString(12);
                        entry.ucId = cursor.getInt(13);
                        entry.typeId = cursor.getString(14);

                        notificationList.add(entry);
                        // Advances to the next row; the loop ends once isAfterLast becomes true
                        // after the last row.
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Logger.error();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return notificationList;
    }

    /**
     * 按用户id和提醒类型查询游戏公告
     *
     * @param ucId
     * @param alarmType 提醒类型
     * @return
     */
    public List<NetGameNotificationInfo> queryByUcIdAndAlarmType(int ucId, int alarmType) {
        String[] selectionArgs = {
            String.valueOf(ucId), String.valueOf(alarmType)
        };

        String selection = " uc_id=? and alarm_type=? ";

        // Both ints become strings because selection arguments bind as text.
        return queryList(selection, selectionArgs);
    }

    /**
     * 查找游戏公告表中是否已经存在这条游戏公告
     *
     * @param gameId
     * @param targetId
     * @param alarmType
     * @param getGiftTime
     * @param title
     * @return 已存在的游戏公告，不存在时为null
     */
    public NetGameNotificationInfo queryExisting(int gameId, long targetId, int alarmType, long getGiftTime, String title) {
        NetGameNotificationInfo entry = null;

        String[] selectionArgs = {
            String.valueOf(gameId), String.valueOf(targetId), String.valueOf(alarmType),
            String.valueOf(getGiftTime), title
        };

        // All five columns must match for a row to count as existing, so a notice that differs
        // only in title is treated as new.
        String selection = "game_id=? and target_id=? and alarm_type=? and get_gift_time=? and title=? ";

        entry = queryFirst(selection, selectionArgs);
        return entry;
    }

    /**
     * 返回第一条符合条件的游戏公告，没有时返回null
     */
    public NetGameNotificationInfo queryFirst(String sql, String[] args) {
        NetGameNotificationInfo notificationInfo = null;
        Cursor cursor = null;
        try {
            // Fetches every matching row but maps only the first, using the same column positions
            // as queryList; the two mappings must change together.
            cursor = getReadableDb().query("net_game_notification", null, sql, args, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {

                    notificationInfo = new NetGameNotificationInfo();

                    notificationInfo.id = cursor.getInt(0);
                    notificationInfo.gameId = cursor.getInt(1);
                    notificationInfo.targetId = cursor.getLong(2);
                    notificationInfo.alarmType = cursor.getInt(3);
                    notificationInfo.title = cursor.getString(4);
                    notificationInfo.content = cursor.getString(5);
                    notificationInfo.getGiftTime = cursor.getLong(6);
                    notificationInfo.url = cursor.getString(7);
                    notificationInfo.status = cursor.getInt(8);
                    notificationInfo.validStart = cursor.getLong(9);
                    notificationInfo.validEnd = cursor.getLong(10);
                    notificationInfo.showStart = cursor.getString(11);
                    notificationInfo.showEnd = cursor.getString(12);
                    notificationInfo.ucId = cursor.getInt(13);
                    notificationInfo.typeId = cursor.getString(14);
                }
            }

        } catch (Exception e) {
            Logger.error();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return notificationInfo;
    }

    /**
     * 插入一条游戏公告记录
     *
     * @param entry
     * @return 插入记录的行ID，失败时为-1
     */
    public long insert(NetGameNotificationInfo entry) {
        // SQLiteDatabase.insert itself returns -1 on failure, and the catch also sets -1, for
        // example when entry is null.
        long result = -1;
        try {
            SQLiteDatabase db = getWritableDb();
            ContentValues values = new ContentValues();

            // 逐项赋值
            values.put("target_id", entry.targetId);
            values.put("game_id", entry.gameId);
            values.put("alarm_type", entry.alarmType);
            values.put("title", entry.title);
            values.put("content", entry.content);
            values.put("get_gift_time", entry.getGiftTime);
            values.put("url", entry.url);
            values.put("status", entry.status);
            values.put("valid_start", entry.validStart);
            values.put("valid_end", entry.validEnd);
            values.put("show_start", entry.showStart);
            values.put("show_end", entry.showEnd);
            values.put("uc_id", entry.ucId);
            values.put("type_id", entry.typeId);

            // 将数据记录插入相应表
            result = db.insert("net_game_notification", null, values);

        } catch (Exception e) {
            Logger.error();
            result = -1;
        }

        return result;
    }

    /**
     * 删除游戏公告表中指定target_id且alarm_type为0的游戏公告
     *
     * @param targetId
     * @return
     */
    public int deleteByTargetId(long targetId) {

        // Only alarm_type 0 rows are removed; other alarm types with the same target_id stay.
        String whereClause = "target_id=? and alarm_type=?";
        String[] whereArgs = new String[] {
                String.valueOf(targetId), String.valueOf(0)
        };

        int result = 0;

        try {
            result = getWritableDb().delete("net_game_notification", whereClause, whereArgs);
        } catch (Exception e) {
            Logger.error();
        }

        return result;
    }

    /**
     * 特别的，根据指定的一个游戏id，和要删除的游戏公告提醒类型，删除该游戏的指定提醒类型的游戏公告
     *
     * @param gameId
     * @return
     */
    public int deleteByGameIdAndAlarmType(int gameId, int type) {

        int result = 0;

        String whereClause = "game_id=? and alarm_type=?";

        String[] whereArgs = new String[] {
                String.valueOf(gameId), String.valueOf(type)
        };

        try {
            result = getWritableDb().delete("net_game_notification", whereClause, whereArgs);
        } catch (Exception e) {
            Logger.error();
        }

        return result;
    }

    /**
     * 清除本地数据库中指定id的消息
     *
     * @param id
     * @return
     */
    public int deleteById(int id) {

        int result = 0;

        // The row is matched on BaseColumns._ID, the "_id" column.
        String whereClause = BaseColumns._ID + "=?";
        String[] whereArgs = new String[] {
            String.valueOf(id)
        };

        try {
            result = getWritableDb().delete("net_game_notification", whereClause, whereArgs);
        } catch (Exception e) {
            Logger.error();
        }

        return result;
    }

    /**
     * 清除本地数据库中uc_id不为0且alarm_type为0的所有消息
     *
     * @return
     */
    public int deleteAllNonSystem() {
        int result = 0;

        // Keeps rows whose uc_id is 0 and rows with any other alarm_type; everything else with
        // alarm_type 0 is deleted.
        String whereClause = "uc_id!=? and alarm_type=?";
        String[] whereArgs = new String[] {
                String.valueOf(0), String.valueOf(0)
        };

        try {
            result = getWritableDb().delete("net_game_notification", whereClause, whereArgs);
        } catch (Exception e) {
            Logger.error();
        }

        return result;
    }

    /**
     * 根据target_id和提醒类型更新游戏公告记录
     *
     * @param values
     * @param targetId
     * @param alarmType
     * @return
     */
    public int updateByTargetId(ContentValues values, long targetId, int alarmType) {

        String whereClause = "target_id=? and alarm_type=?";
        String[] whereArgs = new String[] {
                String.valueOf(targetId), String.valueOf(alarmType)
        };

        int result = 0;
        try {
            // Returns the number of rows changed; values may hold any subset of columns.
            result = getReadableDb().update("net_game_notification", values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.error();
        }

        return result;
    }

    /**
     * 根据以逗号分隔的target_id列表删除多条记录
     *
     * @param keyList
     * @return
     */
    public int deleteByTargetIds(String keyList) {
        try {
            // 每个id按数字解析后再拼接，避免SQL注入
            StringBuilder ids = new StringBuilder();
            // Each comma-separated part is trimmed and parsed as a long, so "12, 34" becomes
            // "12,34". A non-numeric or empty part throws before execSQL, so nothing is deleted.
            for (String part : keyList.split(",")) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(Long.parseLong(part.trim()));
            }
            // The IN list contains only the parsed numbers, and the delete is limited to
            // alarm_type 0.
            String sql = "delete from net_game_notification where target_id in (" + ids + ") and alarm_type=0";
            getWritableDb().execSQL(sql);
        } catch (Exception e) {
            Logger.error();
        }

        // Always returns 0, even when rows were deleted or parsing failed.
        return 0;
    }

}
