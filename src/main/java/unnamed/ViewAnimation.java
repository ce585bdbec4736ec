package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * Animates the bottom margin of a view.
 * <br>
 * A view whose bottom margin is 0 is slid out and hidden at the end; otherwise it is slid back in
 * until its bottom margin is 0.
 */
public final class ViewAnimation extends Animation {

    /**
     * Whether the associated {@link #target} view should be hidden at the end
     * of the animation;
     */
    private boolean hideOnEnd = false;

    /**
     * {@link #target} starting bottom margin.
     */
    private int startMargin;

    /**
     * {@link #target} ending bottom margin.
     */
    private int endMargin;

    /**
     * The target will be associated to the {@link ViewAnimation}.
     */
    private View target;

    /**
     * The targetParams will be associated to the {@link ViewAnimation}.
     */
    private LinearLayout.LayoutParams targetParams;

    /**
     * Whether the transformation has already been done.
     */
    private boolean transformDone = false;


    /**
     * Construct the {@link ViewAnimation}.
     *
     * @param target The target {@link View} to be animated.
     */
    public ViewAnimation(View target) {

        // 200 ms for one slide in either direction.
        setDuration(200);
        this.target = target;
        this.targetParams = (LinearLayout.LayoutParams) target.getLayoutParams();

        // The direction is fixed once here, from the margin at construction time.
        hideOnEnd = targetParams.bottomMargin == 0;

        startMargin = targetParams.bottomMargin;
        // When hiding, the view slides until it is fully below its slot: height 120 gives margin 0
        // → -120. An unmeasured view has height 0 and does not move.
        endMargin = startMargin == 0 ? 0 - target.getHeight() : 0;
        // Made visible first so that a slide-in is seen from its first frame.
        target.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);


        // Linear step between the margins: start -120, end 0 and time 0.5 give -60.
        if (interpolatedTime <= 1f) {
            targetParams.bottomMargin = startMargin + (int) ((endMargin - startMargin) * interpolatedTime);
            target.requestLayout();
        } else if (!transformDone) {
            targetParams.bottomMargin = endMargin;
            target.requestLayout();
            if (hideOnEnd) {
                target.setVisibility(View.GONE);
            }
            transformDone = true;
        }
    }
}
