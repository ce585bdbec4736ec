/*
 * Focuses the bind dialog's phone field through UiHelper.focusEditText, but only when the field is
 * empty; if it already has text, nothing happens.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;

public final class PhoneBindClearInputTask implements Runnable {

    final PhoneBindDialogFragment fragment;

    public PhoneBindClearInputTask(PhoneBindDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CharSequence text = PhoneBindDialogFragment.getPhoneInput(this.fragment).getText();
        boolean isEmpty = TextUtils.isEmpty(text);
        if (isEmpty) {
            UiHelper.focusEditText(PhoneBindDialogFragment.getPhoneInput(this.fragment));
        }
    }
}
