/*
 * A click handler that starts the SMS-code login page through the framework environment with an
 * empty Bundle; the quick-signup flag given at construction picks which page.
 */
package unnamed;

import android.view.View;

/** Right button "how to log in": opens the login by SMS code. */
public final class RightPasswordClick implements View.OnClickListener {
    final RightButtonBinder binder;
    final boolean quickSignup;

    public RightPasswordClick(RightButtonBinder binder, boolean quickSignup) {
        this.binder = binder;
        this.quickSignup = quickSignup;
    }

    @Override
    public void onClick(View v) {
        // With quickSignup true the name becomes
        // cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage; otherwise it becomes
        // cn.brivovia.account.pages.AccountSMSCodeSendFragment.
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().startFragment(
                "cn.brivovia.account.pages." + (quickSignup ? "dialog.AccountSMSCodeSendDialogPage" : "AccountSMSCodeSendFragment"), new android.os.Bundle());
    }
}
