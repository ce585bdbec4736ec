/*
 * Bind-dialog listener fixed to one phone number. It opens the SMS-code page for that number with
 * isNeedSendSmsCode false, stores an entered value as the fragment's ticket, and on a failed bind
 * shows the confirmation for that response and number.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.pages.bind.PhoneBindDialogFragment;
import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

public final class PhoneBindDialogCallback implements PhoneBindListener {

    final PhoneBindDialogFragment fragment;
    final String phoneNumber;

    public PhoneBindDialogCallback(PhoneBindDialogFragment fragment, String str) {
        this.fragment = fragment;
        this.phoneNumber = str;
    }

    @Override
    public void onNavigateToSmsCode() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", this.phoneNumber);
        // All three bind paths nest these values under the args key when starting the SMS-code
        // page.
        bundle.putBoolean("isNeedSendSmsCode", false);
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("args", bundle);
        PhoneBindDialogFragment.startFragment2(PhoneBindSMSCodeDialogFragment.class.getName(), bundle2);
    }

    @Override
    public void onPhoneEntered(String str) {
        PhoneBindDialogFragment.setTicket(this.fragment, str);
    }

    @Override
    public void onBindFailed(AccountApiResponse apiResponse) {
        PhoneBindDialogFragment.showBindConfirm(this.fragment, apiResponse, this.phoneNumber);
    }
}
