/*
 * Reads and writes rows of the ImDatabase message table, one row per message, keyed within a
 * conversation (biz_type, target_id) by msg_index. insert hands out the next index, and update,
 * updateCustomFlag and delete find a row by the index the MessageInfo carries, so a message must
 * come from insert or load before those calls. Every method is synchronized on the store, so
 * another call on the same store cannot come between insert's read of the highest index and its
 * write.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stored messages. Each conversation numbers its messages from 0 (msg_index) in the order
 * they are stored; pages are read backwards from an index.
 */
public final class MessageStore {

    private final ImDatabase database;

    public MessageStore(ImDatabase database) {
        this.database = database;
    }

    /**
     * Stores message as the next of its conversation and gives it its index and row id.
     */
    public final synchronized void insert(MessageInfo message) {
        SQLiteDatabase db = database.getWritableDatabase();
        // With no row in the conversation MAX is NULL and the index stays 0; with indexes 0 to 4
        // stored, the next is 5. After the newest message is deleted, its index is handed out
        // again.
        int index = 0;
        Cursor cursor = db.rawQuery("SELECT MAX(msg_index) FROM " + ImDatabase.TABLE_MESSAGE + " WHERE biz_type = ? AND target_id = ?",
                new String[]{String.valueOf(message.getBizType()), String.valueOf(message.getTargetId())});
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                index = cursor.getInt(0) + 1;
            }
        } finally {
            cursor.close();
        }
        message.setIndex(index);
        ContentValues values = toValues(message);
        long rowId = db.insert(ImDatabase.TABLE_MESSAGE, null, values);
        // A message without a server id gets the negated row id in memory, e.g. row 12 gives -12;
        // the row itself keeps the 0 that toValues wrote.
        if (message.getMsgId() == 0) {
            message.setMsgId(-rowId);
        }
    }

    /**
     * Writes the state, server id and time of a message already stored (found by its index).
     */
    public final synchronized void update(MessageInfo message) {
        ContentValues values = new ContentValues();
        values.put("state", message.getMessageState());
        values.put("server_id", message.getMsgId());
        values.put("timestamp", message.getTimestamp());
        // Content and content type are rewritten as well.
        values.put("content", message.getContent());
        values.put("content_type", message.getContentType());
        // When no row has the message's index, nothing changes and no error is raised.
        database.getWritableDatabase().update(ImDatabase.TABLE_MESSAGE, values, "biz_type = ? AND target_id = ? AND msg_index = ?",
                new String[]{String.valueOf(message.getBizType()), String.valueOf(message.getTargetId()), String.valueOf(message.getIndex())});
    }

    /**
     * Writes the custom flags of a message already stored (found by its index): a played voice keeps flag 1.
     */
    public final synchronized void updateCustomFlag(MessageInfo message) {
        ContentValues values = new ContentValues();
        values.put("custom_flag", message.getCustomFlag());
        database.getWritableDatabase().update(ImDatabase.TABLE_MESSAGE, values, "biz_type = ? AND target_id = ? AND msg_index = ?",
                new String[]{String.valueOf(message.getBizType()), String.valueOf(message.getTargetId()), String.valueOf(message.getIndex())});
    }

    /**
     * True when a message with this server id is stored already (a pull may repeat one).
     */
    public final synchronized boolean containsServerId(long serverId) {
        // The count covers the whole table, not one conversation.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + ImDatabase.TABLE_MESSAGE + " WHERE server_id = ?",
                new String[]{String.valueOf(serverId)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Up to count messages of the conversation with msg_index at most fromIndex, oldest first.
     * fromIndex -1 reads the newest page; any other negative index reads nothing.
     */
    public final synchronized List<MessageInfo> load(int bizType, long targetId, int fromIndex, int count) {
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        if (fromIndex < -1) {
            return list;
        }
        // Only a non-negative fromIndex adds the upper bound and its argument, so the where clause
        // and the argument array must change together.
        String where = "biz_type = ? AND target_id = ?" + (fromIndex >= 0 ? " AND msg_index <= ?" : "");
        String[] args = fromIndex >= 0
                ? new String[]{String.valueOf(bizType), String.valueOf(targetId), String.valueOf(fromIndex)}
                : new String[]{String.valueOf(bizType), String.valueOf(targetId)};
        // Rows are taken newest first so that the count limit keeps the newest ones. For example,
        // with indexes 0 to 9, fromIndex 5 and count 3 read 5, 4, 3, which the reverse turns into
        // 3, 4, 5.
        Cursor cursor = database.getReadableDatabase().query(ImDatabase.TABLE_MESSAGE, null, where, args, null, null,
                "msg_index DESC", String.valueOf(count));
        try {
            // A page still fills up to count rows across the gaps that delete leaves.
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Marks the received messages of a conversation read.
     */
    public final synchronized void markRead(int bizType, long targetId) {
        ContentValues values = new ContentValues();
        // Only rows in STATE_UNREAD change; rows in any other state keep it.
        values.put("state", MessageInfo.STATE_READ);
        database.getWritableDatabase().update(ImDatabase.TABLE_MESSAGE, values, "biz_type = ? AND target_id = ? AND state = ?",
                new String[]{String.valueOf(bizType), String.valueOf(targetId), String.valueOf(MessageInfo.STATE_UNREAD)});
    }

    public final synchronized void delete(MessageInfo message) {
        // The other messages keep their indexes, so deleting leaves a gap in the numbering.
        database.getWritableDatabase().delete(ImDatabase.TABLE_MESSAGE, "biz_type = ? AND target_id = ? AND msg_index = ?",
                new String[]{String.valueOf(message.getBizType()), String.valueOf(message.getTargetId()), String.valueOf(message.getIndex())});
    }

    /**
     * Removes the whole conversation, so the next insert into it starts again at index 0.
     */
    public final synchronized void deleteAll(int bizType, long targetId) {
        database.getWritableDatabase().delete(ImDatabase.TABLE_MESSAGE, "biz_type = ? AND target_id = ?",
                new String[]{String.valueOf(bizType), String.valueOf(targetId)});
    }

    private static ContentValues toValues(MessageInfo message) {
        ContentValues values = new ContentValues();
        values.put("server_id", message.getMsgId());
        values.put("biz_type", message.getBizType());
        values.put("target_id", message.getTargetId());
        values.put("msg_index", message.getIndex());
        values.put("uid", message.getUid());
        // owner is stored as 1 or 0, and fromCursor reads only 1 as true.
        values.put("owner", message.isOwner() ? 1 : 0);
        values.put("from_id", message.getFromId());
        values.put("content_type", message.getContentType());
        values.put("content", message.getContent());
        values.put("timestamp", message.getTimestamp());
        values.put("state", message.getMessageState());
        values.put("custom_flag", message.getCustomFlag());
        return values;
    }

    private static MessageInfo fromCursor(Cursor cursor) {
        MessageInfo message = new MessageInfo();
        // Columns are found by name, which works because load queries with a null projection and
        // so gets every column.
        message.setMsgId(cursor.getLong(cursor.getColumnIndex("server_id")));
        message.setBizType(cursor.getInt(cursor.getColumnIndex("biz_type")));
        message.setTargetId(cursor.getLong(cursor.getColumnIndex("target_id")));
        message.setIndex(cursor.getInt(cursor.getColumnIndex("msg_index")));
        message.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
        message.setOwner(cursor.getInt(cursor.getColumnIndex("owner")) == 1);
        message.setFromId(cursor.getInt(cursor.getColumnIndex("from_id")));
        message.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
        message.setContent(cursor.getString(cursor.getColumnIndex("content")));
        message.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        message.setMessageState(cursor.getInt(cursor.getColumnIndex("state")));
        message.setCustomFlag(cursor.getInt(cursor.getColumnIndex("custom_flag")));
        return message;
    }
}
