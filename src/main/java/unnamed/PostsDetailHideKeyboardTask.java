/*
 * Runnable that shows the forum notice popup on the detail fragment's current activity when it
 * runs.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailHideKeyboardTask implements Runnable {
    final PostsDetailFragment fragment;

    public PostsDetailHideKeyboardTask(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Fragment.getActivity returns null when the fragment is not attached to an activity.
        ForumTextUtils.showNoticePopup(this.fragment.getActivity());
    }
}
