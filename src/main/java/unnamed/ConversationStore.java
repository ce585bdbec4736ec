/*
 * Keeps each conversation as one SQLite row keyed by bizType and targetId, read into
 * ConversationInfo objects by fromCursor and written from them by toValues, so the two must name
 * the same columns. The writers (create, update, onMessageStored, clearUnread, delete,
 * updateConversationInfo) do their read-then-write under the store's lock and then tell every
 * registered ConversationChangeListener; in all of them but updateConversationInfo the listeners
 * run after the lock is released. Each read builds new objects from the query, so changing one
 * alters nothing stored until it is passed to update.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stored conversation list: one row per peer (bizType + targetId) with the last message's
 * summary and the count of unread received messages. Listeners hear of every change.
 */
public final class ConversationStore {

    /**
     * Called with the conversation after it was inserted, written or deleted; for a deletion it is
     * the last stored state.
     */
    public interface ConversationChangeListener {
        void onConversationChanged(ConversationInfo info);
    }

    private final ImDatabase database;
    /**
     * A copy-on-write list lets a listener add or remove listeners while notifyChanged iterates,
     * with no ConcurrentModificationException, and lets other threads register during a
     * notification.
     */
    private final List<ConversationChangeListener> listeners = new CopyOnWriteArrayList<ConversationChangeListener>();
    /**
     * Given this store, so its notifyConversationChanged reaches the same listeners.
     */
    public final ConversationAssemblerCache assemblerCache = new ConversationAssemblerCache(this);

    public ConversationStore(ImDatabase database) {
        this.database = database;
    }

    public final void addListener(ConversationChangeListener listener) {
        // The contains check keeps a listener from being registered twice and hearing each change
        // twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(ConversationChangeListener listener) {
        listeners.remove(listener);
    }

    final void notifyChanged(ConversationInfo info) {
        for (ConversationChangeListener listener : listeners) {
            listener.onConversationChanged(info);
        }
    }

    /** A group renamed or given a new logo shows so in its conversation. */
    public final synchronized void updateConversationInfo(int bizType, long targetId, String title, String iconUrl) {
        // With no row for this peer nothing is written or notified. Because this method is
        // synchronized and update takes the same lock again, the listeners here run while the lock
        // is still held.
        ConversationInfo info = get(bizType, targetId);
        if (info != null) {
            info.setMessageTitle(title);
            info.setIconUrl(iconUrl);
            update(info);
        }
    }

    /** The conversations of an assembled list as its page shows them. */
    public final ConversationList getAssembledList(int assemblerId) {
        // Copies the rows into a new ConversationList whose adapter field starts null.
        return new ConversationList(getConversations(assemblerId));
    }

    public final ConversationList getConversationListByAssemblerId(int assemblerId) {
        return getAssembledList(assemblerId);
    }

    /**
     * The conversations of an assembled list (0: the main list), newest first.
     */
    public final synchronized List<ConversationInfo> getConversations(int assemblerId) {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        // Only rows with this assembler_id; sorting by timestamp descending puts the latest
        // message first.
        Cursor cursor = database.getReadableDatabase().query(ImDatabase.TABLE_CONVERSATION, null, "assembler_id = ?",
                new String[]{String.valueOf(assemblerId)}, null, null, "timestamp DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // Closing in finally frees the cursor even when reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The stored conversation, or null.
     */
    public final synchronized ConversationInfo get(int bizType, long targetId) {
        Cursor cursor = database.getReadableDatabase().query(ImDatabase.TABLE_CONVERSATION, null, "biz_type = ? AND target_id = ?",
                new String[]{String.valueOf(bizType), String.valueOf(targetId)}, null, null, null);
        try {
            return cursor.moveToFirst() ? fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores a new conversation with these flags, or gives the stored one with the flags set.
     */
    public final ConversationInfo create(int bizType, long targetId, int flags) {
        ConversationInfo info;
        synchronized (this) {
            // Looking up and inserting under one lock keeps two threads from both inserting a row
            // for the same peer.
            info = get(bizType, targetId);
            if (info == null) {
                info = new ConversationInfo(bizType, targetId);
                // The given flags replace the earlier ones rather than being added to them, for
                // new and stored conversations alike.
                info.setFlags(flags);
                // Only a new conversation gets the current time, so a stored one keeps its place
                // in the newest-first order.
                info.setTimestamp(System.currentTimeMillis());
                // The row id SQLite returns becomes the object's id; SQLiteDatabase.insert returns
                // -1 when the insert fails.
                info.setId(database.getWritableDatabase().insert(ImDatabase.TABLE_CONVERSATION, null, toValues(info)));
            } else {
                info.setFlags(flags);
                write(info);
            }
        }
        notifyChanged(info);
        return info;
    }

    public final void update(ConversationInfo info) {
        synchronized (this) {
            // Looks the row up by bizType and targetId, not by the object's id, so an object built
            // from scratch for a stored peer overwrites that row.
            if (get(info.getBizType(), info.getTargetId()) == null) {
                info.setId(database.getWritableDatabase().insert(ImDatabase.TABLE_CONVERSATION, null, toValues(info)));
            } else {
                write(info);
            }
        }
        notifyChanged(info);
    }

    public final void delete(int bizType, long targetId) {
        // Read before the row goes so listeners still get the conversation's last state.
        ConversationInfo info = get(bizType, targetId);
        synchronized (this) {
            database.getWritableDatabase().delete(ImDatabase.TABLE_CONVERSATION, "biz_type = ? AND target_id = ?",
                    new String[]{String.valueOf(bizType), String.valueOf(targetId)});
        }
        // Deleting a peer that has no row notifies nobody.
        if (info != null) {
            notifyChanged(info);
        }
    }

    /**
     * A stored message moves its conversation up with the message as summary; a received unread
     * one adds to the unread count.
     */
    public final ConversationInfo onMessageStored(MessageInfo message) {
        ConversationInfo info;
        synchronized (this) {
            info = get(message.getBizType(), message.getTargetId());
            boolean isNew = info == null;
            if (isNew) {
                info = new ConversationInfo(message.getBizType(), message.getTargetId());
            }
            info.updateWithMessage(message);
            // Only received messages in STATE_UNREAD count: with 2 unread, an incoming unread
            // message makes 3, while one the user sent leaves 2.
            if (!message.isOwner() && message.getMessageState() == MessageInfo.STATE_UNREAD) {
                info.setUnreadCount(info.getUnreadCount() + 1);
            }
            if (isNew) {
                info.setId(database.getWritableDatabase().insert(ImDatabase.TABLE_CONVERSATION, null, toValues(info)));
            } else {
                write(info);
            }
        }
        notifyChanged(info);
        return info;
    }

    public final void clearUnread(int bizType, long targetId) {
        ConversationInfo info = get(bizType, targetId);
        // A missing conversation, or one already at 0, is left alone: no write and no
        // notification.
        if (info != null && info.getUnreadCount() != 0) {
            info.setUnreadCount(0);
            update(info);
        }
    }

    /**
     * The unread messages of all conversations that remind (flag 4 unset).
     */
    public final synchronized int getTotalUnread() {
        // An aggregate query yields one row even when no conversation matches, so moveToFirst
        // succeeds then. The bitwise test leaves out any row whose flags include the FLAG_DISTURB
        // bit, whatever other bits it also has.
        Cursor cursor = database.getReadableDatabase().rawQuery("SELECT SUM(unread) FROM " + ImDatabase.TABLE_CONVERSATION
                + " WHERE (flags & ?) = 0", new String[]{String.valueOf(ConversationInfo.FLAG_DISTURB)});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Shows or hides an assembled list on the main list (its entry keeps the assembler id as
     * target).
     */
    public final void setAssemblerVisible(int assemblerId, boolean visible) {
        // Only the in-memory set changes: no row is written and no listener is told.
        assemblerCache.setVisible(assemblerId, visible);
    }

    private void write(ConversationInfo info) {
        // The row is chosen by bizType and targetId, not by _id.
        database.getWritableDatabase().update(ImDatabase.TABLE_CONVERSATION, toValues(info), "biz_type = ? AND target_id = ?",
                new String[]{String.valueOf(info.getBizType()), String.valueOf(info.getTargetId())});
    }

    /**
     * Leaves out _id, so an insert gets a new row id and an update keeps the stored one.
     */
    private static ContentValues toValues(ConversationInfo info) {
        ContentValues values = new ContentValues();
        values.put("biz_type", info.getBizType());
        values.put("target_id", info.getTargetId());
        values.put("title", info.getMessageTitle());
        values.put("icon_url", info.getIconUrl());
        values.put("content", info.getMessageContent());
        values.put("content_type", info.getContentType());
        values.put("timestamp", info.getTimestamp());
        values.put("unread", info.getUnreadCount());
        values.put("flags", info.getFlags());
        values.put("assembler_id", info.getAssemblerId());
        return values;
    }

    /**
     * The column names must match those written by toValues, plus _id.
     */
    private static ConversationInfo fromCursor(Cursor cursor) {
        ConversationInfo info = new ConversationInfo(cursor.getInt(cursor.getColumnIndex("biz_type")),
                cursor.getLong(cursor.getColumnIndex("target_id")));
        info.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        info.setMessageTitle(cursor.getString(cursor.getColumnIndex("title")));
        info.setIconUrl(cursor.getString(cursor.getColumnIndex("icon_url")));
        info.setMessageContent(cursor.getString(cursor.getColumnIndex("content")));
        info.setContentType(cursor.getInt(cursor.getColumnIndex("content_type")));
        info.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
        info.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread")));
        info.setFlags(cursor.getInt(cursor.getColumnIndex("flags")));
        info.setAssemblerId(cursor.getInt(cursor.getColumnIndex("assembler_id")));
        return info;
    }
}
