/*
 * Handles the title bar back button on the SMS code send page: it passes the press to the
 * fragment, then, if no account is logged in, reports the unlogged-in state with result code -1.
 */
package unnamed;

import cn.brivovia.account.pages.AccountSMSCodeSendFragment;

public final class SmsCodeSendBackClickListener extends TitleBarListener {
    final AccountSMSCodeSendFragment fragment;

    public SmsCodeSendBackClickListener(AccountSMSCodeSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();

        AccountManager.getInstance().getAccountUtil();
        if (!AccountUtil.isLoggedIn()) {
            LoginManager.getInstance();
            LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, -1, false);
        }
    }

}
