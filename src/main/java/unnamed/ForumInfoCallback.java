package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.ForumInfo;
import cn.brivovia.gamemanager.forum.view.NativeForum;

/**
 * Titles a board's list with the board's name once its info has loaded.
 */
public final class ForumInfoCallback implements ForumInfoLoader.Callback {
    final NativeForum forum;
    final int fid;

    public ForumInfoCallback(NativeForum forum, int fid) {
        this.forum = forum;
        this.fid = fid;
    }

    @Override
    public final void onForumInfo(ForumInfo info) {
        // An answer for a board the list no longer shows is dropped.
        if (info != null && fid == forum.fid) {
            forum.setTitle(info.name);
        }
    }
}
