/*
 * Handles a tap on the chat hint: the hint holder is reset first, which clears its flags and hides
 * its views, and then the fragment opens the chat target's detail view.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.chat.ChatFragment;

public final class ChatHintClickListener implements View.OnClickListener {
    final ChatFragment fragment;
    final ChatHintView hintHolder;

    public ChatHintClickListener(ChatFragment chatFragment, ChatHintView chatHintView) {
        this.fragment = chatFragment;
        this.hintHolder = chatHintView;
    }

    @Override
    public final void onClick(View view) {
        this.hintHolder.reset();
        this.fragment.openTargetDetail();
    }
}
