package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;

/** The reply page's back button leaves through the page's own exit check. */
public final class ForumReplyToolBarListener extends TitleBarListener {
    final ForumReplyFragment fragment;

    public ForumReplyToolBarListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }
}
