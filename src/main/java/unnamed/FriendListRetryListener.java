package unnamed;

import android.view.View;

import cn.brivovia.im.biz.friend.fragment.ChooseFriendFragment;

/**
 * Retry on the friend chooser's error state loads the friends again.
 */
public final class FriendListRetryListener implements View.OnClickListener {
    final ChooseFriendFragment fragment;

    public FriendListRetryListener(ChooseFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChooseFriendFragment.loadFriends(this.fragment);
    }
}
