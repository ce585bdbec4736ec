package unnamed;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

/**
 * An animation of a number from one value to others; each frame its listeners read the current
 * value and the fraction done. repeatCount and repeatMode take effect at start().
 */
public class TabItem2 extends RippleAnimator {

    /** Told at each frame. */
    public interface TabItemListener {
        default void onAnimationUpdate(TabItem2 animator) {
        }

        default void onUpdate(TabItem2 animator) {
        }

        default void onPositionChanged(TabItem2 animator) {
        }
    }

    public int repeatCount;
    public int repeatMode = ValueAnimator.RESTART;
    public float fraction;
    public PropertyValues[] values;

    TabItem2(ValueAnimator animator) {
        super(animator);
        values = new PropertyValues[] {new PropertyValues()};
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
            }
        });
    }

    public static TabItem2 ofInt(int... values) {
        return new TabItem2(ValueAnimator.ofInt(values));
    }

    public static TabItem2 ofFloat(float... values) {
        return new TabItem2(ValueAnimator.ofFloat(values));
    }

    public void addUpdateListener(final TabItemListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = animation.getAnimatedFraction();
                listener.onAnimationUpdate(TabItem2.this);
                listener.onUpdate(TabItem2.this);
                listener.onPositionChanged(TabItem2.this);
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
    public TabItem2 setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void start() {
        animator.setRepeatCount(repeatCount);
        animator.setRepeatMode(repeatMode);
        TypeEvaluator evaluator = values != null && values.length > 0 ? values[0].evaluator : null;
        if (evaluator != null) {
            animator.setEvaluator(evaluator);
        }
        super.start();
    }
}
