package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.gamemanager.forum.view.NativeForum;

/**
 * The answer to "may I reply to this thread" from a board's list: opens the reply page when
 * allowed, otherwise says that replying is not allowed.
 */
public final class ThreadActionCallback implements PostPermissionChecker.ResultCallback {
    final NativeForum forum;
    final Theme theme;

    public ThreadActionCallback(NativeForum forum, Theme theme) {
        this.forum = forum;
        this.theme = theme;
    }

    @Override
    public final void onResult(CheckPostResult result) {
        NativeForum.setCheckPostResult(forum, result);
        if (NativeForum.isReplyAllowed(forum)) {
            Bundle bundle = ForumTextUtils.BundleFactory.createPostCheckBundle(forum.fid, forum.gameId, theme.tid, result);
            bundle.putString("a1", NativeForum.getPageTag(forum));
            NativeForum.getEnvironment(forum).startFragment(ForumReplyFragment.class.getName(), bundle);
        } else {
            ToastUtil3.showToastRes(R.string.forum_reply_forbidden);
        }
    }
}
