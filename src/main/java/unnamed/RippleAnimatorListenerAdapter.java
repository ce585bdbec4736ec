package unnamed;

/**
 * An animator listener whose callbacks do nothing until a subclass handles them.
 */
public abstract class RippleAnimatorListenerAdapter implements RippleAnimator.AnimatorListener {
    @Override
    public void onAnimationStart(RippleAnimator animator) {
    }

    @Override
    public void onAnimationEnd(RippleAnimator animator) {
    }

    @Override
    public void onAnimationCancel(RippleAnimator animator) {
    }

    @Override
    public void onAnimationRepeat(RippleAnimator animator) {
    }
}
