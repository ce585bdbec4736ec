package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Scales the floating icon in (show) or out to the given size around its centre; the listener
 * hears when it ends.
 */
public final class BadgeAnimator {

    private static final long DURATION = 300L;
    private final View view;

    public BadgeAnimator(View view) {
        this.view = view;
    }

    public void StartAnimation(boolean show, float scale, Animation.AnimationListener listener) {
        float from = show ? 0f : scale;
        float to = show ? scale : 0f;
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        animation.setFillAfter(!show);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }
}
