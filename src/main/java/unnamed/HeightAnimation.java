/*
 * Grows a view's layout height linearly from 12dp to a given dp height over the animation's run.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    View view;
    int minHeight;
    int maxHeight;
    int heightDelta;

    public HeightAnimation(View targetView, int maxBrightHeight) {
        view = targetView;
        minHeight = ToastUtil3.dpToPx(view.getContext(), 12.0f);
        maxHeight = ToastUtil3.dpToPx(view.getContext(), (float) maxBrightHeight);
        heightDelta = (maxHeight - minHeight);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Forces a linear interpolator whenever the animation is initialized, replacing any set
        // before.
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Example: at density 2 with a 60dp maximum, min is 24px and delta is 96px, so halfway
        // gives 24 + 48 = 72px. The fraction is truncated toward zero.
        int mHeight = minHeight + (int) (heightDelta * interpolatedTime);
        view.getLayoutParams().height = mHeight;
        view.requestLayout();
    }
}
