package unnamed;

import cn.brivovia.floating.window.im.view.RippleBackground;

/**
 * Restart the animation when it ends.
 */
public final class RippleRestartListener2 implements RippleAnimator.AnimatorListener {

    final RippleBackground rippleBackground;

    public RippleRestartListener2(RippleBackground view) {
        this.rippleBackground = view;
    }

    @Override
    public final void onAnimationStart(RippleAnimator animation) {

    }

    @Override
    public final void onAnimationEnd(RippleAnimator animation) {
        // Reset comes first so each run starts from its initial state. This listener never ends
        // the loop itself.
        animation.reset();
        animation.start();
    }

    @Override
    public final void onAnimationCancel(RippleAnimator animation) {

    }

    @Override
    public final void onAnimationRepeat(RippleAnimator animation) {

    }
}
