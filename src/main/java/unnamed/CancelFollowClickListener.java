package unnamed;

import android.view.View;
import android.widget.ToggleButton;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

/**
 * Tapping the sticky row on a friend's chat settings flips the sticky switch and keeps the
 * conversation on top (or not).
 */
public final class CancelFollowClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public CancelFollowClickListener(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ToggleButton toggle = ChatFriendDetailFragment.getStickyToggle(this.fragment);
        toggle.setChecked(!toggle.isChecked());
        ChatFriendDetailFragment.updateSticky(this.fragment, toggle.isChecked());
    }
}
