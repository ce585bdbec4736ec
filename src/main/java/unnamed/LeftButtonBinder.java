package unnamed;

import android.widget.TextView;

/** The left button under the account pages. */
public final class LeftButtonBinder {
    public final TextView view;

    public LeftButtonBinder(TextView view) {
        this.view = view;
    }

    /** The button leads to the login by account and password. */
    public final void showLoginAction(boolean quickSignup) {
        view.setText(R.string.alert_login);
        view.setOnClickListener(new LeftLoginClick(this, 0, quickSignup));
    }

    /** Opens an account page in its dialog form (quickSignup) or as a full page. */
    static void open(boolean quickSignup, String dialogPage, String page) {
        cn.brivovia.genericframework.basic.FrameworkFacade.getInstance().getEnvironment().startFragment(
                "cn.brivovia.account.pages." + (quickSignup ? "dialog." + dialogPage : page), new android.os.Bundle());
    }
}
