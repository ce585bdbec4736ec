package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.R;
import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.model.pojo.CheckPostResult;
import cn.brivovia.gamemanager.forum.view.NativeForum;

/**
 * The answer to "may I write a new thread in this board": opens the editor when allowed,
 * otherwise says that posting is not allowed.
 */
public final class NewThreadCheckCallback implements PostPermissionChecker.ResultCallback {
    final NativeForum forum;

    public NewThreadCheckCallback(NativeForum forum) {
        this.forum = forum;
    }

    @Override
    public final void onResult(CheckPostResult result) {
        NativeForum.setCheckPostResult(forum, result);
        if (NativeForum.isNewThreadAllowed(forum)) {
            Bundle bundle = ForumTextUtils.BundleFactory.createPostCheckBundle(forum.fid, forum.gameId, 0, result);
            bundle.putString("a1", NativeForum.getPageTag(forum));
            NativeForum.getEnvironment(forum).startFragment(ForumEditFragment.class.getName(), bundle);
        } else {
            ToastUtil3.showToastRes(R.string.forum_new_thread_forbidden);
        }
    }
}
