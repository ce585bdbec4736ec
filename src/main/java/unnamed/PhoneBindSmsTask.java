/*
 * UI-thread step after a successful bind request. It dismisses the loading dialog and opens the
 * SMS-code page with the phone number and isNeedShowCaptha set false.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

final class PhoneBindSmsTask implements Runnable {
    final PhoneBindCallback parent;

    PhoneBindSmsTask(PhoneBindCallback phoneBindCallback) {
        this.parent = phoneBindCallback;
    }
    @Override
    public void run() {
        UiHelper.dismissDialogSafely(this.parent.request);
        Bundle bundle = new Bundle();
        // trim() removes the spaces around the typed number, so " 138 " is passed as "138".
        bundle.putString("phoneNumber", PhoneBindDialogFragment.getPhoneInput(this.parent.fragment).getText().toString().trim());
        bundle.putBoolean("isNeedShowCaptha", false);
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("args", bundle);
        String name = PhoneBindSMSCodeDialogFragment.class.getName();
        PhoneBindDialogFragment.startFragment2(name, bundle2);
    }
}
