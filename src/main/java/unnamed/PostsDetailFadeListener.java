/*
 * Keeps the detail fragment's scrolling locked while a view Animation runs. The lock is set at
 * start and cleared at end, and repeats leave it as it is.
 */
package unnamed;

import android.view.animation.Animation;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;

public final class PostsDetailFadeListener implements Animation.AnimationListener {
    final PostsDetailFragment fragment;

    public PostsDetailFadeListener(PostsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        // Set here and cleared only in onAnimationEnd.
        PostsDetailFragment.setScrollLocked(this.fragment, true);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        PostsDetailFragment.setScrollLocked(this.fragment, false);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
