/*
 * A click handler that starts the change-password page, named by its class, through the
 * framework's environment with an empty Bundle; the binder and quick-signup flag given to it are
 * held as fields.
 */
package unnamed;

import android.view.View;

/** Right button "forgot the password": opens the password page. */
public final class RightAltClick implements View.OnClickListener {
    final RightButtonBinder binder;
    final boolean quickSignup;

    public RightAltClick(RightButtonBinder binder, boolean quickSignup) {
        this.binder = binder;
        this.quickSignup = quickSignup;
    }

    @Override
    public void onClick(View v) {
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().startFragment(
                "cn.brivovia.account.pages.ChangePasswordFragment", new android.os.Bundle());
    }
}
