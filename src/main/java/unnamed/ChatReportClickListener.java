package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.complain.ComplainFragment;
import cn.brivovia.im.biz.friend.fragment.ChatFriendDetailFragment;

/**
 * Tapping "report" on a friend's chat settings opens the complaint page for that user.
 */
public final class ChatReportClickListener implements View.OnClickListener {
    final ChatFriendDetailFragment fragment;

    public ChatReportClickListener(ChatFriendDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (ChatFriendDetailFragment.getUserInfo(this.fragment) == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Type 1: the complaint may carry the chat's history (a single chat with the user).
        bundle.putInt("complain_type", 1);
        bundle.putString("targetId", String.valueOf(ChatFriendDetailFragment.getUserInfo(this.fragment).getUcid()));
        bundle.putInt("reportType", 1);
        bundle.putInt("sceneType", 1);
        this.fragment.startFragment(ComplainFragment.class, bundle);
    }
}
