package unnamed;

import cn.brivovia.floating.window.im.view.RippleBackground;

/**
 * Restart the animation when it ends, while the ripple is in its window.
 */
public final class RippleRestartListener implements RippleAnimator.AnimatorListener {

    final RippleBackground rippleBackground;

    public RippleRestartListener(RippleBackground view) {
        this.rippleBackground = view;
    }

    @Override
    public final void onAnimationStart(RippleAnimator animation) {

    }

    @Override
    public final void onAnimationEnd(RippleAnimator animation) {
        // Reset comes first so each run starts from its initial state. The loop ends once the
        // view has left its window.
        if (rippleBackground.isAttachedToWindow()) {
            animation.reset();
            animation.start();
        }
    }

    @Override
    public final void onAnimationCancel(RippleAnimator animation) {

    }

    @Override
    public final void onAnimationRepeat(RippleAnimator animation) {

    }
}
