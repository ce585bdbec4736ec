/*
 * Defers a prepareReply call on the fragment. All six values are captured at construction and
 * passed unchanged when run.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class ReloadPostTask implements Runnable {
    final int mode;
    final int page;
    final int sortType;
    final String extra;
    final int startIndex;
    final int pageSize;
    final PostsDetailFragment fragment;

    /**
     * The constructor order (mode, page, sortType, extra, startIndex, pageSize) matches the order
     * prepareReply receives them.
     */
    public ReloadPostTask(PostsDetailFragment fragment, int i, int i2, int i3, String str, int i4, int i5) {
        this.fragment = fragment;
        this.mode = i;
        this.page = i2;
        this.sortType = i3;
        this.extra = str;
        this.startIndex = i4;
        this.pageSize = i5;
    }

    @Override
    public final void run() {
        // Later changes to the fragment's state do not alter the captured values.
        PostsDetailFragment.prepareReply(this.fragment, this.mode, this.page, this.sortType, this.extra, this.startIndex, this.pageSize);
    }
}
