/*
 * Background half of a captcha refresh: it fetches the picture, clears the loading flag so clicks
 * work again, then posts CaptchaShowRunnable with the result after 1000 ms.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class CaptchaRefreshRunnable implements Runnable {
    final CaptchaGarnisher garnisher;
    final String action;

    CaptchaRefreshRunnable(CaptchaGarnisher garnisher, String action) {
        this.garnisher = garnisher;
        this.action = action;
    }

    @Override
    public final void run() {
        Drawable drawable = this.garnisher.getCaptcha(this.action);
        CaptchaGarnisher owner = this.garnisher;
        owner.loading = false;
        TaskRunner.postDelayed(1000L, new CaptchaShowRunnable(owner, drawable));
    }
}
