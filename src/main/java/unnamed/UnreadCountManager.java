package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.RegisterMessages;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the signed-in user's group notifications not yet seen (the rows that GroupNotificationDao
 * marks as new records), and marks them all seen. As the controller of the unread_count_*
 * messages it keeps the unread marks of the message entries: type 1 the unread chat messages,
 * 2 the new fans (set by unread_count_update), 3 the group notifications. A type marked read
 * counts again once its count changes; every change is told as im_unread_msg_changed.
 */
@RegisterMessages({"unread_count_get", "unread_count_set_read", "unread_count_update"})
public final class UnreadCountManager extends BaseController {
    private static final UnreadCountManager INSTANCE = new UnreadCountManager();

    /** The count of each type when it was marked read. */
    private static final Map<Integer, Integer> readCounts = new HashMap<Integer, Integer>();
    private static final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    public UnreadCountManager() {
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        Bundle result = handleMessageSync(msg, bundle);
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        Bundle result = new Bundle();
        if ("unread_count_get".equals(msg)) {
            int total = 0;
            for (int type = 1; type <= 3; type++) {
                total += unread(type);
            }
            result.putInt("count", total);
        } else if ("unread_count_set_read".equals(msg)) {
            int type = bundle.getInt("type", 1);
            synchronized (readCounts) {
                if (bundle.getBoolean("status")) {
                    readCounts.put(type, count(type));
                } else {
                    readCounts.remove(type);
                }
            }
            changed(type);
        } else if ("unread_count_update".equals(msg)) {
            int type = bundle.getInt("type");
            synchronized (readCounts) {
                counts.put(type, bundle.getInt("count"));
            }
            changed(type);
        }
        return result;
    }

    private static int count(int type) {
        if (type == 1) {
            ChatDataHub hub = ChatDataHub.Factory.get();
            return hub != null ? hub.conversationStore.getTotalUnread() : 0;
        } else if (type == 3) {
            return INSTANCE.getGroupNotificationCount();
        }
        synchronized (readCounts) {
            Integer count = counts.get(type);
            return count != null ? count : 0;
        }
    }

    private static int unread(int type) {
        int count = count(type);
        synchronized (readCounts) {
            Integer read = readCounts.get(type);
            return read != null && read == count ? 0 : count;
        }
    }

    private void changed(int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("im_unread_msg", new SerializablePair<Integer, Integer>(type, unread(type)));
        sendNotification("im_unread_msg_changed", bundle);
    }

    public static UnreadCountManager getInstance() {
        return INSTANCE;
    }

    /** At the start (PretreatmentState): the new fans kept from before count as type 2. */
    public static void init() {
        int newFans = FollowListManager.getInstance().getNewFansCount();
        synchronized (readCounts) {
            counts.put(2, newFans);
        }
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
