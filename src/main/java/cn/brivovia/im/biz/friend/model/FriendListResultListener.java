package cn.brivovia.im.biz.friend.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;

import unnamed.FriendCache;
import unnamed.LoadCallback;

/**
 * Result of the "sns_relationship_friend_list" message that FriendCache.loadFriends sends: a
 * bundle with "list" fills the cache and reaches the callback; a bundle without it is a failure.
 */
public final class FriendListResultListener extends IResultListener {
    final FriendCache cache;
    final boolean forced;
    final LoadCallback<ArrayList<FriendInfo>> callback;

    public FriendListResultListener(FriendCache cache, boolean forced, LoadCallback<ArrayList<FriendInfo>> callback) {
        this.cache = cache;
        this.forced = forced;
        this.callback = callback;
    }

    @Override
    public final void onResult(Bundle bundle) {
        ArrayList<BaseUserInfo> users = bundle != null ? bundle.<BaseUserInfo>getParcelableArrayList("list") : null;
        if (users == null) {
            if (callback != null) {
                callback.onFailed(-1, null);
            }
            return;
        }
        // The relationship list gives users; the cache keeps them as friends.
        ArrayList<FriendInfo> list = new ArrayList<FriendInfo>(users.size());
        for (BaseUserInfo user : users) {
            FriendInfo friend = new FriendInfo();
            friend.ucid = user.ucid;
            friend.name = user.name;
            friend.logoUrl = user.logoUrl;
            friend.followStatus = user.followStatus;
            friend.receiveType = user.receiveType;
            list.add(friend);
        }
        FriendCache.fillFriendMap(cache, list);
        FriendCache.markLoaded(cache);
        if (callback != null) {
            callback.onCompleted(list);
        }
    }
}
