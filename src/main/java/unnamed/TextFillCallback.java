/*
 * A load callback that puts a non-empty loaded string into the field returned by getPhoneInput.
 * Failures, and null or empty results, leave the field unchanged.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class TextFillCallback implements LoadCallback {
    final PhoneBindSMSCodeDialogFragment.PhoneBindSmsObserver holder;

    public TextFillCallback(PhoneBindSMSCodeDialogFragment.PhoneBindSmsObserver holder) {
        this.holder = holder;
    }

    @Override
    public final void onFailed(int code, String message) {
    }

    @Override
    public final void onCompleted(Object result) {
        // The result must be a String or null, or this cast throws.
        String text = (String) result;
        if (!TextUtils.isEmpty(text)) {
            PhoneBindSMSCodeDialogFragment.getPhoneInput(this.holder.fragment).setText(text);
        }

    }
}
