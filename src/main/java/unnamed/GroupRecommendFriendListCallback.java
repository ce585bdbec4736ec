/*
 * Last step of ContentWindowD's group-then-friend check. A non-empty friend list pushes
 * ChatListWindow if the window is still shown. A null or empty list falls through to
 * loadRecommendGroups. A failed load shows the empty view through ViewHelper.showEmptyView with
 * the owner.
 */
package unnamed;

import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;

import java.util.ArrayList;

final class GroupRecommendFriendListCallback implements LoadCallback<ArrayList<FriendInfo>> {
    final ContentWindowD owner;

    GroupRecommendFriendListCallback(ContentWindowD owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(ArrayList<FriendInfo> friends) {
        ViewHelper.toggleEmptyView(owner.loadingView, false);
        if (friends != null && !friends.isEmpty()) {
            owner.hasFriends = true;
            AttachedWindow window = owner.getWindowManager().findWindow(owner.windowId);
            if (window == null || !window.isShown()) {
                return;
            }

            ContentWindowManager.getInstance().pushWindow(owner.holderService, owner.windowIndex, ChatListWindow.class);
        } else {
            owner.hasFriends = false;
            owner.loadRecommendGroups();
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        ViewHelper.showEmptyView(owner.loadingView, owner);
    }
}
