package unnamed;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;
import android.view.View;

/**
 * Retry on a board's list state view: loads the list's current category again from page 1. On a
 * forum web page's state view: forgets the failure and loads the page again.
 */
public final class ForumStateRetryListener implements View.OnClickListener {
    final NativeForum forum;
    final ForumWebPageFragment page;

    public ForumStateRetryListener(NativeForum forum) {
        this.forum = forum;
        this.page = null;
    }

    public ForumStateRetryListener(ForumWebPageFragment page) {
        this.forum = null;
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (page != null) {
            ForumWebPageFragment.setLoadFailed(page, false);
            page.webView.reload();
            return;
        }
        forum.reloadThreads(forum.typeId, forum.typeType, forum.gameId, forum.fid);
    }
}
