package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/**
 * A tap on the empty area above the reply's input bar: the emoticon and picture panels close, the
 * input bar shows and the keyboard opens on the text.
 */
public final class ClickToggleListener implements View.OnClickListener {
    final ForumReplyFragment fragment;

    public ClickToggleListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForumReplyFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
        ForumReplyFragment.getGalleryContainer(fragment).setVisibility(View.GONE);
        ForumReplyFragment.getBottomPanel(fragment).setVisibility(View.VISIBLE);
        fragment.adjustContentHeight();
        ForumReplyFragment.getContentEditText(fragment).requestFocus();
        ToastUtil3.showKeyboard(fragment.getActivity(), ForumReplyFragment.getContentEditText(fragment));
    }
}
