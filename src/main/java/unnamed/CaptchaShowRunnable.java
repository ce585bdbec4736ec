/*
 * Ends a captcha refresh on the UI thread. The fetched drawable becomes the label's background,
 * and the label text is emptied on success or set to a failure text when the drawable is null. The
 * spinner then stops, and focus and the keyboard return to the input.
 */
package unnamed;

import android.graphics.drawable.Drawable;

final class CaptchaShowRunnable implements Runnable {
    final CaptchaGarnisher garnisher;
    final Drawable drawable;

    CaptchaShowRunnable(CaptchaGarnisher garnisher, Drawable drawable) {
        this.garnisher = garnisher;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.garnisher.input.setText("");
        if (this.drawable != null) {
            this.garnisher.label.setText("");
        } else {
            this.garnisher.label.setText("刷新失败");
        }

        // A null drawable here also removes the previous picture.
        this.garnisher.label.setBackgroundDrawable(this.drawable);
        UiHelper.cancelAnimation(this.garnisher.image);
        this.garnisher.input.setFocusable(true);
        this.garnisher.input.setFocusableInTouchMode(true);
        this.garnisher.input.requestFocus();
        UiHelper.showKeyboard(this.garnisher.input);
    }
}
