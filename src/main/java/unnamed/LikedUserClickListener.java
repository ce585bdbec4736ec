/*
 * Forwards a liked user tapped in the grid to the holder's itemCallback, and does nothing while no
 * callback is set.
 */
package unnamed;

import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

final class LikedUserClickListener implements ExpandableGridView.OnUserClickListener {
    final LikedUsersHolder holder;

    LikedUserClickListener(LikedUsersHolder likedUsersHolder) {
        this.holder = likedUsersHolder;
    }

    @Override
    public final void onUserClick(Object obj) {
        // The grid passes an Object, which must be a GuildUserInfo or the cast throws.
        GuildUserInfo guildUserInfo = (GuildUserInfo) obj;
        if (this.holder.itemCallback != null) {
            this.holder.itemCallback.onSuccess(guildUserInfo);
        }
    }
}
