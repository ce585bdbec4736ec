package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Forwards framework Animator start, end and cancel callbacks to ViewAnimationListener, passing the
 * view instead of the animator. Repeat events are not forwarded.
 */
final class ViewAnimatorListener extends AnimatorListenerAdapter {
    final ViewAnimationListener listener;
    final View view;

    ViewAnimatorListener(ViewAnimationListener animationListener, View view) {
        listener = animationListener;
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        listener.onAnimationCancel(view);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        listener.onAnimationEnd(view);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        listener.onAnimationStart(view);
    }
}
