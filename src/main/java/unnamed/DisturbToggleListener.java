package unnamed;

import android.widget.CompoundButton;

import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

/**
 * The user's own changes of a friend's do-not-disturb switch reach the server; the page's own
 * setChecked calls (ignoreToggleEvent) do not.
 */
public final class DisturbToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ChatFriendDetailFragment fragment;

    public DisturbToggleListener(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!ChatFriendDetailFragment.isIgnoreToggleEvent(this.fragment)) {
            ChatFriendDetailFragment.updateDisturb(this.fragment, isChecked);
        }
    }
}
