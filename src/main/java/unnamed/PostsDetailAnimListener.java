/*
 * Locks the detail fragment's scrolling while a RippleAnimator runs. At the end it unlocks
 * scrolling and passes showOnEnd to the fragment's scroll-hide setting. Cancel and repeat do
 * nothing.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailAnimListener implements RippleAnimator.AnimatorListener {
    /**
     * Stored at construction and applied only in onAnimationEnd.
     */
    final boolean showOnEnd;
    final PostsDetailFragment fragment;

    public PostsDetailAnimListener(PostsDetailFragment fragment, boolean showOnEnd) {
        this.fragment = fragment;
        this.showOnEnd = showOnEnd;
    }

    @Override // unnamed.RippleAnimator.AnimatorListener
    public final void onAnimationStart(RippleAnimator animation) {
        PostsDetailFragment.setScrollLocked(this.fragment, true);
    }

    @Override // unnamed.RippleAnimator.AnimatorListener
    public final void onAnimationEnd(RippleAnimator animation) {
        // Scrolling is unlocked before the scroll-hide flag is applied.
        PostsDetailFragment.setScrollLocked(this.fragment, false);
        PostsDetailFragment.setScrollHideEnabled(this.fragment, this.showOnEnd);
    }

    @Override // unnamed.RippleAnimator.AnimatorListener
    public final void onAnimationCancel(RippleAnimator animation) {
    }

    @Override // unnamed.RippleAnimator.AnimatorListener
    public final void onAnimationRepeat(RippleAnimator animation) {
    }
}
