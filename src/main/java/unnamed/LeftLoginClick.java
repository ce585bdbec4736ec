package unnamed;

import android.view.View;

/**
 * Left button: 0 opens the login by account and password; 3 (an account logged in here before)
 * the register by UCID; 8 and 9 the register by phone.
 */
public final class LeftLoginClick implements View.OnClickListener {
    final LeftButtonBinder binder;
    final int clickType;
    final boolean quickSignup;

    public LeftLoginClick(LeftButtonBinder binder, int clickType, boolean quickSignup) {
        this.binder = binder;
        this.clickType = clickType;
        this.quickSignup = quickSignup;
    }

    @Override
    public void onClick(View v) {
        switch (clickType) {
            case 0:
                LeftButtonBinder.open(quickSignup, "AccountUcidLoginDialogPage", "AccountUcidLoginFragment");
                break;
            case 3:
                LeftButtonBinder.open(quickSignup, "AccountUcidRegisterDialogPage", "AccountUcidRegisterFragment");
                break;
            default:
                LeftButtonBinder.open(quickSignup, "AccountPhoneRegisterDialogPage", "AccountPhoneRegisterFragment");
                break;
        }
    }
}
