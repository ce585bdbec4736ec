/*
 * Wraps the platform ValueAnimator kept by RippleAnimator. The constructor's listener keeps
 * fraction current, and addUpdateListener adds listeners that refresh it and then call the three
 * interface methods. start copies repeatCount, repeatMode and the first PropertyValues' evaluator
 * onto the animator just before starting it, so changing those fields after start waits for the
 * next start.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * An animation of a number from one value to others; each frame its listeners read the current
 * value and the fraction done. repeatCount and repeatMode take effect at start().
 */
public class ValueAnimatorCompat extends RippleAnimator {

    /** Told at each frame. */
    public interface UpdateListener {
        /**
         * Each method does nothing by default, so a listener overrides only what it needs. All
         * three are called in this order on every frame.
         */
        default void onAnimationUpdate(ValueAnimatorCompat animator) {
        }

        default void onUpdate(ValueAnimatorCompat animator) {
        }

        default void onPositionChanged(ValueAnimatorCompat animator) {
        }
    }

    /**
     * 0 plays the animation once; the value is copied to the animator only in start().
     */
    public int repeatCount;
    public int repeatMode = ValueAnimator.RESTART;
    public float fraction;
    public PropertyValues[] values;

    ValueAnimatorCompat(ValueAnimator animator) {
        super(animator);
        // A default entry means values[0] exists when start() reads it; its evaluator is applied
        // only when non-null.
        values = new PropertyValues[] {new PropertyValues()};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
            }
        });
    }

    public static ValueAnimatorCompat ofInt(int... values) {
        return new ValueAnimatorCompat(ValueAnimator.ofInt(values));
    }

    public static ValueAnimatorCompat ofFloat(float... values) {
        return new ValueAnimatorCompat(ValueAnimator.ofFloat(values));
    }

    public void addUpdateListener(final UpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // fraction is set again here so each listener reads this frame's value, whatever
                // order the platform listeners run in.
                fraction = animation.getAnimatedFraction();
                listener.onAnimationUpdate(ValueAnimatorCompat.this);
                listener.onUpdate(ValueAnimatorCompat.this);
                listener.onPositionChanged(ValueAnimatorCompat.this);
            }
        });
    }

    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    public Object getValue() {
        return animator.getAnimatedValue();
    }

    @Override
    public ValueAnimatorCompat setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void start() {
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        // With no evaluator given, the animator keeps the one it already has.
        TypeEvaluator evaluator = values != null && values.length > 0 ? values[0].evaluator : null;
        if (evaluator != null) {
            animator.setEvaluator(evaluator);
        }
        super.start();
    }
}
