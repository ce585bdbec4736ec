package cn.brivovia.im.biz.block;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import unnamed.ChatConstants;

/**
 * Which chats the user has put on "do not disturb" (receive type 2): friends, groups and public
 * accounts, keyed by chat type and target id. The loaders of the friend, group and public
 * account lists put what they read; the state is kept in preferences so it is known at start.
 */
public class DisturbBlockManager {

    public static final int RECEIVE_NORMAL = 1;
    public static final int RECEIVE_BLOCKED = 2;

    private static volatile DisturbBlockManager instance;

    private final SharedPreferences preferences;
    private final Map<String, Integer> receiveTypes = new HashMap<String, Integer>();
    boolean friendsLoaded;
    boolean publicAccountsLoaded;
    boolean groupsLoaded;
    boolean allLoaded;
    int changeCount;

    private DisturbBlockManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("brivovia_im_block", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                receiveTypes.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
    }

    public static DisturbBlockManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DisturbBlockManager.class) {
                if (instance == null) {
                    instance = new DisturbBlockManager(context);
                }
            }
        }
        return instance;
    }

    private static String key(int chatType, long targetId) {
        return chatType + "_" + targetId;
    }

    public final synchronized boolean isBlocked(int chatType, long targetId) {
        Integer type = receiveTypes.get(key(chatType, targetId));
        return type != null && type == RECEIVE_BLOCKED;
    }

    public final boolean isBlocked(ChatConstants.ChatType chatType, long targetId) {
        return chatType != null && isBlocked(chatType.value, targetId);
    }

    /**
     * Keeps the receive type of one chat (from a list the loader read).
     */
    public static void putReceiveType(DisturbBlockManager manager, ChatConstants.ChatType chatType, long targetId, int receiveType) {
        synchronized (manager) {
            String key = key(chatType.value, targetId);
            manager.receiveTypes.put(key, receiveType);
            manager.preferences.edit().putInt(key, receiveType).apply();
        }
    }

    /**
     * The user changed the receive type of one chat.
     */
    public static void updateBlockConfig(DisturbBlockManager manager, ChatConstants.ChatType chatType, long targetId, int receiveType) {
        putReceiveType(manager, chatType, targetId, receiveType);
        manager.changeCount++;
    }

    public static void markFriendsLoaded(DisturbBlockManager manager) {
        manager.friendsLoaded = true;
        notifyIfAllLoaded(manager);
    }

    public static void markPublicAccountsLoaded(DisturbBlockManager manager) {
        manager.publicAccountsLoaded = true;
        notifyIfAllLoaded(manager);
    }

    /**
     * The group list was synced.
     */
    public static void refreshBlockState(DisturbBlockManager manager) {
        manager.groupsLoaded = true;
        notifyIfAllLoaded(manager);
    }

    public static void notifyBlockChanged(DisturbBlockManager manager) {
        manager.changeCount++;
    }

    /**
     * Records that every list has been read once.
     */
    public static void notifyIfAllLoaded(DisturbBlockManager manager) {
        if (manager.friendsLoaded && manager.publicAccountsLoaded && manager.groupsLoaded) {
            manager.allLoaded = true;
        }
    }

    public final boolean isAllLoaded() {
        return allLoaded;
    }
}
