/*
 * First step of ContentWindowD's check. A non-empty group list pushes ChatListWindow. A null or
 * empty list shows the loader again and loads friends with GroupRecommendFriendListCallback.
 */
package unnamed;

import cn.brivovia.im.biz.group.pojo.GroupInfo;

import java.util.List;

final class GroupRecommendGroupListCallback implements Callback<List<GroupInfo>> {
    final ContentWindowD owner;

    GroupRecommendGroupListCallback(ContentWindowD owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompleted(List<GroupInfo> groups) {
        ViewHelper.toggleEmptyView(owner.loadingView, false);
        if (groups != null && !groups.isEmpty()) {
            owner.hasGroups = true;
            AttachedWindow window = owner.getWindowManager().findWindow(owner.windowId);
            // A result that arrives after the window was closed or hidden is dropped instead of
            // pushing a window.
            if (window == null || !window.isShown()) {
                return;
            }

            ContentWindowManager.getInstance().pushWindow(owner.holderService, owner.windowIndex, ChatListWindow.class);
        } else {
            owner.hasGroups = false;
            // no groups: check friends next
            ViewHelper.toggleEmptyView(owner.loadingView, true);
            FriendCache.getInstance().loadFriends(true, new GroupRecommendFriendListCallback(owner));
        }
    }
}
