/*
 * Decides what opens after this page. For a group chat whose arguments ask for auto_join_group, it
 * first sends a join request and waits for the result; otherwise it opens the chat at once.
 * openChat builds the chat arguments from target_id and biz_type and swaps this page for the chat
 * page. A failed or empty join result only pops this page.
 */
package cn.brivovia.im.biz.redirect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;

import unnamed.ChatConstants;

/**
 * A step on the way to a chat: for a group asked with auto_join_group, the user first asks to
 * join it; then the chat (target_id, biz_type) opens in place of this page. A join that fails
 * opens nothing.
 */
public class ChatRedirectFragment extends IMFragmentWrapper {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the view and starts the join or the chat, so a recreated view
        // does not send a second request.
        if (contentView == null) {
            contentView = new FrameLayout(inflater.getContext());
            final Bundle args = getBundleArguments();
            final long targetId = args.getLong("target_id");
            final int bizType = args.getInt("biz_type");
            if (bizType == ChatConstants.ChatType.GroupChat.value && args.getBoolean("auto_join_group")) {
                Bundle join = new Bundle();
                join.putLong("group_id", targetId);
                sendMessageForResult("im_group_request_apply_join_group", join, new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        // A null result counts as a failed join.
                        if (result != null && result.getBoolean("result")) {
                            openChat(targetId, bizType);
                        } else {
                            popCurrentFragment();
                        }
                    }
                });
            } else {
                openChat(targetId, bizType);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void openChat(long targetId, int bizType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_args_target_type", ChatConstants.ChatType.fromValue(bizType));
        bundle.putLong("extra_args_target_id", targetId);
        // Popped before the chat starts, so the chat takes this page's place instead of stacking
        // above it.
        popCurrentFragment();
        getEnvironment().startFragment("cn.brivovia.im.biz.chat.ChatFragment", bundle);
    }
}
