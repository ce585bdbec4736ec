/*
 * Reacts to one account request through three callbacks: willRequest shows the loading dialog,
 * willCallback closes it, and callback reads the answer as an AccountApiResponse. All fields are
 * given at construction, and only callback branches on the result.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

/**
 * The answer to the request for a bind SMS code: sent, the code page opens; a captcha asked (12,
 * 13), the captcha shows; the phone bound to another account (177), the confirm dialog; else the
 * server's message.
 */
public final class SendCodeListener implements AsyncRequestListener {
    private final LoadingDialog dialog;
    private final PhoneBindListener listener;
    private final PhoneBindDialogFragment fragment;
    private final LinearLayout captchaLayout;
    private final Context context;

    public SendCodeListener(LoadingDialog dialog, PhoneBindListener listener, PhoneBindDialogFragment fragment,
                            LinearLayout captchaLayout, Context context) {
        this.dialog = dialog;
        this.listener = listener;
        this.fragment = fragment;
        this.captchaLayout = captchaLayout;
        this.context = context;
    }

    @Override
    public void callback(Object data, Object load) {
        AccountApiResponse response = (AccountApiResponse) data;
        // Success returns at once, so the code switch below sees only failed answers.
        if (response.success) {
            listener.onNavigateToSmsCode();
            return;
        }
        switch (response.code) {
            case 12:
            case 13:
                captchaLayout.setVisibility(android.view.View.VISIBLE);
                // The captcha widget gets a listener of its own; the ticket it yields is handed to
                // the phone-bind listener's onPhoneEntered.
                new SmsCodeSender(captchaLayout, LoginType.SmsCodeLogin, new SmsCodeListener() {
                    @Override
                    public void onSmsCode(String ticket) {
                        listener.onPhoneEntered(ticket);
                    }
                }).send();
                // In the captcha cases the server's message is also shown as an error toast,
                // beside the captcha.
                ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
                break;
            case 177:
                // The whole response goes to onBindFailed, and the next step is left to the
                // listener.
                listener.onBindFailed(response);
                break;
            default:
                ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
                break;
        }
    }

    @Override
    public void willRequest() {
        UiHelper.showDialogSafely(dialog);
    }

    @Override
    public void willCallback() {
        UiHelper.dismissDialogSafely(dialog);
    }
}
