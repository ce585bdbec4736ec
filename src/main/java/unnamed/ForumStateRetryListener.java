package unnamed;

import cn.brivovia.gamemanager.forum.view.NativeForum;
import android.view.View;

/**
 * Retry on a board's list state view: loads the list's current category again from page 1.
 */
public final class ForumStateRetryListener implements View.OnClickListener {
    final NativeForum forum;

    public ForumStateRetryListener(NativeForum forum) {
        this.forum = forum;
    }

    @Override
    public final void onClick(View v) {
        forum.reloadThreads(forum.typeId, forum.typeType, forum.gameId, forum.fid);
    }
}
