/*
 * Forwards an Animator's start, end and cancel callbacks to a ViewAnimationListener, passing the
 * view given at construction instead of the Animator. Callbacks that are not overridden keep the
 * empty behaviour of AnimatorListenerAdapter.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class AnimatorEndListener extends AnimatorListenerAdapter {
    /**
     * Receives every forwarded callback.
     */
    final ViewAnimationListener listener;
    /**
     * View handed to the listener in place of the Animator.
     */
    final View targetView;

    AnimatorEndListener(ViewAnimationListener listener, View targetView) {
        super();
        this.listener = listener;
        this.targetView = targetView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.listener.onAnimationCancel(this.targetView);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.listener.onAnimationEnd(this.targetView);
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.listener.onAnimationStart(this.targetView);
    }
}
