/*
 * Puts the captcha views into their loading state on the UI thread. It empties the input, removes
 * the label background that CaptchaShowRunnable uses for the picture, sets the loading text and
 * starts a spinning animation on the image.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

final class CaptchaLoadingRunnable implements Runnable {
    final CaptchaGarnisher garnisher;

    CaptchaLoadingRunnable(CaptchaGarnisher garnisher) {
        this.garnisher = garnisher;
    }

    @Override
    public final void run() {
        this.garnisher.input.setText("");
        // setBackground exists from API 16; older versions need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.garnisher.label.setBackground(null);
        } else {
            this.garnisher.label.setBackgroundDrawable(null);
        }

        this.garnisher.label.setText("刷新中");
        View imageView = this.garnisher.image;
        // Spins the image about its own centre, one turn per 1500 ms,
        // repeating until cancelled.
        Animation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setDuration(1500L);
        animation.setStartOffset(-1L);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        // The spin keeps going until CaptchaShowRunnable calls UiHelper.cancelAnimation on the
        // image.
        imageView.setAnimation(animation);
        animation.start();
    }
}
