/*
 * Keeps one process-wide cache of the friend list keyed by ucid, plus a flag telling whether it
 * has been loaded. loadFriends sends a framework message whose FriendListResultListener gets this
 * cache, the forced flag and the caller's callback. fillFriendMap and markLoaded are the static
 * helpers that fill the map and set the flag. getInstance creates the single instance lazily with
 * double-checked locking on the volatile field.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.friend.model.FriendListResultListener;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友数据服务的缓存层
 *
 */
public class FriendCache {

    /**
     * singleton instance
     */
    private static volatile FriendCache instance = null;

    /**
     * 好友关系本地数据服务
     */
    FriendDataService friendService = InstanceFactory.getInstance(FriendDataService.class);

    /**
     * 完全的好友列表
     */
    public Map<Long, FriendInfo> friendMap;

    /**
     * 好友列表是否被加载过
     */
    public boolean loaded = false;

    /*
     * 以下用于控制friendMap的加载
     */
    public static void fillFriendMap(FriendCache cache, List<FriendInfo> friendList) {
        // A null list leaves any existing map untouched, while an empty list clears it.
        if (friendList == null) {
            return;
        }
        if (cache.friendMap == null) {
            cache.friendMap = new HashMap<Long, FriendInfo>();
        }
        // The map is rebuilt, not merged: entries missing from the new list are dropped, and a
        // repeated ucid keeps the later entry.
        cache.friendMap.clear();
        for (FriendInfo info : friendList) {
            cache.friendMap.put(info.ucid, info);
        }
    }

    public static boolean markLoaded(FriendCache cache) {
        cache.loaded = true;
        return true;
    }

    /**
     * Private constructor
     */
    private FriendCache() {
    }

    /**
     * Get (or create) the singleton
     */
    public static FriendCache getInstance() {
        if (instance == null) {
            synchronized (FriendCache.class) {
                if (instance == null) {
                    instance = new FriendCache();
                }
            }
        }
        return instance;
    }

    /**
     * Load friend list through a framework message
     * 
     * @param forceRefresh force refresh
     * @param callback load callback
     */
    public final void loadFriends(boolean forceRefresh, LoadCallback<ArrayList<FriendInfo>> callback) {
        Bundle param = new Bundle();
        // 未加载过时总是强制刷新
        boolean forced = !loaded || forceRefresh;
        param.putBoolean("forced", forced);
        FrameworkFacade.getInstance().getEnvironment()
                .sendMessageForResult("sns_relationship_friend_list", param, new FriendListResultListener(this, forced, callback));
    }

}
