package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

/**
 * Tapping the do-not-disturb row on a friend's chat settings flips its switch (whose listener
 * sends the change).
 */
public final class FollowHintClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public FollowHintClickListener(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChatFriendDetailFragment.getDisturbToggle(this.fragment).toggle();
    }
}
