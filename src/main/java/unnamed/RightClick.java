/*
 * Whenever the button is clicked, starts the change-password page, named by its class, through the
 * framework environment with an empty Bundle; the constructor only stores the binder and
 * quick-signup flag.
 */
package unnamed;

import android.view.View;

/** Right button "find the password": opens the password page. */
public final class RightClick implements View.OnClickListener {
    final RightButtonBinder binder;
    final boolean quickSignup;

    public RightClick(RightButtonBinder binder, boolean quickSignup) {
        this.binder = binder;
        this.quickSignup = quickSignup;
    }

    @Override
    public void onClick(View v) {
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().startFragment(
                "cn.brivovia.account.pages.ChangePasswordFragment", new android.os.Bundle());
    }
}
