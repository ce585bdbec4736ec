package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

/**
 * Tapping the friend's name row on the chat settings page opens the friend's home page.
 */
public final class NameRowClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public NameRowClickListener(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (ChatFriendDetailFragment.getUserInfo(this.fragment) != null) {
            FriendNavigator.openUserHome(ChatFriendDetailFragment.getUserInfo(this.fragment).getUcid(), 4, null, null);
        }
    }
}
