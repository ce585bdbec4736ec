package unnamed;

import android.view.View;

/** Left button of the login by phone: opens the register by phone. */
public final class RegisterClick implements View.OnClickListener {
    final LeftButtonBinder binder;
    final boolean quickSignup;

    public RegisterClick(LeftButtonBinder binder, boolean quickSignup) {
        this.binder = binder;
        this.quickSignup = quickSignup;
    }

    @Override
    public void onClick(View v) {
        LeftButtonBinder.open(quickSignup, "AccountPhoneRegisterDialogPage", "AccountPhoneRegisterFragment");
    }
}
