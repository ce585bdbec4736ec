/*
 * Provides a loading dialog in several variants, each with its own theme, background colour and
 * layout, which shows a message and can spin an optional loading_icon image. showWithAnimation and
 * dismissWithAnimation act only when the dialog is hidden or showing respectively. They start or
 * clear the icon's rotation and return whether they acted, while any window exception is logged.
 * showLoading, showDialog and hideDialog are aliases of those two.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public final class LoadingDialog extends Dialog {
    private TextView messageView;

    /**
     * This variant sets no content view, so messageView stays null; setMessage and setMessageResId
     * need one of the other constructors.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.ImDialogPlain);
    }

    public LoadingDialog(Context context, int messageResId) {
        super(context, R.style.ImDialogLoading);
        getWindow().setBackgroundDrawableResource(R.color.download_settings_dialog_title_color);
        setContentView(R.layout.loading_dialog_message);
        messageView = (TextView) findViewById(R.id.scripture_confirm_dialog_message);
        messageView.setText(messageResId);
    }

    /**
     * True selects the im_loading_dialog layout and false selects im_loading_dialog_plain; both
     * must contain the message view the next line looks up.
     */
    public LoadingDialog(Context context, String message, boolean useOptimizedLayout) {
        super(context, R.style.ImDialogLoading);
        getWindow().setBackgroundDrawableResource(R.color.im_loading_dialog_bg);
        setContentView(useOptimizedLayout
                ? R.layout.im_loading_dialog
                : R.layout.im_loading_dialog_plain);
        messageView = (TextView) findViewById(R.id.scripture_confirm_dialog_message);
        messageView.setText(message);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.ImDialogLoading);
        getWindow().setBackgroundDrawableResource(R.color.download_settings_dialog_title_color);
        setContentView(R.layout.im_loading_dialog);
        messageView = (TextView) findViewById(R.id.scripture_confirm_dialog_message);
        messageView.setText(message);
    }

    /**
     * Delegates with a null message and the plain layout; TextView shows null text as empty.
     */
    public LoadingDialog(Activity activity) {
        this(activity, null, false);
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    public final void setMessageResId(int resId) {
        messageView.setText(resId);
    }

    /**
     * Returns true when the dialog was hidden and a show was attempted, even if that attempt
     * failed and was logged. The rotation starts only if the current layout has a loading_icon
     * view.
     */
    public final boolean showWithAnimation() {
        boolean showing = !isShowing();
        if (showing) {
            try {
                show();
                ImageView imageView = (ImageView) getWindow().findViewById(R.id.loading_icon);
                if (imageView != null) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.im_loading_rotate));
                }
            } catch (Exception e) {
                Logger.logException();
            }
        }
        return showing;
    }

    /**
     * Clears the icon's animation before dismissing, and returns whether the dialog was showing at
     * the time of the call.
     */
    public final boolean dismissWithAnimation() {
        boolean dismiss = isShowing();
        if (dismiss) {
            try {
                ImageView imageView = (ImageView) getWindow().findViewById(R.id.loading_icon);
                if (imageView != null) {
                    imageView.clearAnimation();
                }
                dismiss();
            } catch (Exception e) {
                Logger.logException();
            }
        }
        return dismiss;
    }

    public final boolean showLoading() {
        return showWithAnimation();
    }

    public final boolean showDialog() {
        return showWithAnimation();
    }

    public final boolean hideDialog() {
        return dismissWithAnimation();
    }
}
