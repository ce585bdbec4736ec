/*
 * Stores join notifications (applications, invitations and similar) in the group_notification
 * table, kept per ucid. saveNotification either updates the row that matches ucid, group, user and
 * type or inserts a new one, and in both cases writes the row id back into
 * notification.notificationId. updateNotificationState then uses that id to change state and
 * handler, and queryNotifications reads every row for a ucid in descending notification_time
 * order. Each of the three data methods catches database errors and returns a default result
 * instead of throwing.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于入群通知（申请、邀请等）的数据库的基本操作
 * 
 */
public class GroupNotificationDao extends DatabaseAccess {

    /**
     * Opens through the BrivoViaDatabase singleton bound to the application instance; being
     * protected, it is reachable only from subclasses or the same package.
     */
    protected GroupNotificationDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 新增入群邀请/申请记录，已有记录时更新
     * 
     * @return 更新了已有记录时返回false，其他情况返回true
     */
    public boolean saveNotification(int ucid, GroupNotification notification) {
        // Declared outside the try so the finally block can close whichever cursor is still open.
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDb();

            boolean update = false;

            // Only notifications with an applyMsgId look for an existing row; without one a new
            // row is inserted even when a row with the same group, user and type already exists.
            if (!TextUtils.isEmpty(notification.applyMsgId)) {

                cursor = db.rawQuery(
                        "SELECT id, is_new_record FROM group_notification WHERE ucid=? AND group_id=? AND user_id=? AND type=?",
                        new String[] {
                            String.valueOf(ucid),
                            String.valueOf(notification.groupId),
                            String.valueOf(notification.userId),
                            String.valueOf(notification.type)
                        });

                // Only the first match is taken; if several rows share ucid, group, user and type,
                // only that one is updated.
                if (cursor.moveToNext()) {
                    notification.notificationId = cursor.getInt(0);
                    // Closed and nulled here because the variable is reused for the
                    // last_insert_rowid query; nulling keeps finally from closing it a second
                    // time.
                    cursor.close();
                    cursor = null;

                    // Values must follow the placeholder order exactly; state is filled from
                    // notification.unread, and is_new_record is reset to 1 on every update.
                    db.execSQL(
                            "UPDATE group_notification SET group_name=?, user_name=?, sub_type=?, logo_url=?, title=?, text=?, " +
                            "extra_text=?, handler_id=?, handler_name=?, state=?, notification_time=?, group_type=?, " +
                            "apply_msg_id=?, is_new_record=1, tips=? WHERE id=?",
                            new Object[] {
                                    notification.groupName,
                                    notification.userName,
                                    notification.subType,
                                    notification.logoUrl,
                                    notification.title,
                                    notification.text,
                                    notification.extraText,
                                    notification.handlerId, 
                                    notification.handlerName,
                                    notification.unread,
                                    notification.notificationTime,
                                    notification.groupType,
                                    notification.applyMsgId,
                                    notification.tips,
                                    notification.notificationId
                            });

                    update = true;
                }
            }

            // Reached when there is no applyMsgId or no matching row was found.
            if (!update) {
                // The 19 values line up with the 19 columns; here apply_msg_id comes before
                // group_type, the reverse of the UPDATE statement, so keep each array matched to
                // its own column list.
                db.execSQL(
                        "INSERT INTO group_notification (ucid, group_id, group_name, user_id, user_name, type, sub_type, " +
                        "logo_url, title, text, extra_text, handler_id, handler_name, state, notification_time, " +
                        "apply_msg_id, group_type, is_new_record, tips) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[] {
                                ucid,
                                notification.groupId,
                                notification.groupName,
                                notification.userId,
                                notification.userName,
                                notification.type,
                                notification.subType,
                                notification.logoUrl,
                                notification.title,
                                notification.text,
                                notification.extraText,
                                notification.handlerId, 
                                notification.handlerName,
                                notification.unread,
                                notification.notificationTime,
                                notification.applyMsgId,
                                notification.groupType,
                                1,
                                notification.tips
                        });

                // last_insert_rowid reports the row just inserted on this connection, which gives
                // the caller's object its new id.
                cursor = db.rawQuery("SELECT last_insert_rowid()", null);

                if (cursor.moveToFirst()) {
                    notification.notificationId = cursor.getInt(0);
                }
            }

            // Returns false only after an update; a fresh insert returns true.
            return !update;
        } catch (Exception e) {
            // A failure also returns true, like an insert, and notificationId may be left as it
            // was.
            return true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 更新通知的状态
     */
    public void updateNotificationState(GroupNotification notification) {
        try {
            SQLiteDatabase db = getWritableDb();

            // Relies on notificationId having been filled by saveNotification or
            // queryNotifications; an id that matches no row changes nothing.
            db.execSQL(
                    "UPDATE group_notification SET state=?, handler_id=?, handler_name=? WHERE id=?",
                    new Object[] {
                            notification.unread, 
                            notification.handlerId, 
                            notification.handlerName, 
                            notification.notificationId
                    });

        } catch (Exception e) {
        }
    }

    /**
     * 查询和指定用户有关的入群通知
     */
    public List<GroupNotification> queryNotifications(int ucid) {
        Cursor cursor = null;

        List<GroupNotification> resultArray = new ArrayList<GroupNotification>();

        try {
            // ucid is an int and is concatenated straight into the WHERE clause; rows are sorted
            // by notification_time descending.
            final String sql = "SELECT id, group_id, group_name, user_id, user_name, type, sub_type, title, " +
                    "logo_url, text, extra_text, handler_id, handler_name, state, notification_time, " +
                    "apply_msg_id, group_type, tips " +
                    "FROM group_notification " +
                    "WHERE ucid=" + ucid + " ORDER BY notification_time DESC";

            SQLiteDatabase db = getReadableDb();
            cursor = db.rawQuery(sql, null);

            GroupNotification notification;

            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    notification = new GroupNotification();
                    // Indexes follow the SELECT order, where title (7) comes before logo_url (8);
                    // changing the column list means renumbering these reads.
                    notification.notificationId = cursor.getInt(0);
                    notification.groupId = cursor.getInt(1);
                    notification.groupName = cursor.getString(2);
                    notification.userId = cursor.getInt(3);
                    notification.userName = cursor.getString(4);
                    notification.type = cursor.getInt(5);
                    notification.subType = cursor.getInt(6);
                    notification.title = cursor.getString(7);
                    notification.logoUrl = cursor.getString(8);
                    notification.text = cursor.getString(9);
                    notification.extraText = cursor.getString(10);
                    notification.handlerId = cursor.getInt(11);
                    notification.handlerName = cursor.getString(12);
                    // The state column is read back into unread, mirroring how saveNotification
                    // writes it.
                    notification.unread = cursor.getInt(13);
                    notification.notificationTime = cursor.getString(14);
                    notification.applyMsgId = cursor.getString(15);
                    notification.groupType = cursor.getInt(16);
                    notification.tips = cursor.getString(17);

                    resultArray.add(notification);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // After an exception, the rows read before it are still returned, so the list may be
        // partial but is never null.
        return resultArray;
    }
}
