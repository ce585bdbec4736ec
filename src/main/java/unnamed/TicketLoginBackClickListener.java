/*
 * Title bar actions for the ticket login page. Back passes the press to the fragment and, if no
 * one is logged in afterwards, reports the unlogged-in state with code -1. The right-hand text
 * opens the registration page and records a signup entry that carries the stat source.
 */
package unnamed;

import cn.brivovia.account.pages.AccountTicketLoginFragment;
import cn.brivovia.account.pages.AccountUcidRegisterFragment;
import cn.brivovia.genericframework.basic.FrameworkFacade;

public final class TicketLoginBackClickListener extends TitleBarListener {
    final AccountTicketLoginFragment fragment;

    public TicketLoginBackClickListener(AccountTicketLoginFragment fragment) {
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

    @Override
    public final void onOptionTextRightClick() {
        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountUcidRegisterFragment.class.getName(), null);

        LoginManager.getInstance();
        // The backtick-separated string puts the stat source in its second field and leaves the
        // fields after it empty.
        LoginManager.saveHost("btn_signup`" + AccountSession.getStatSource() + "``");
    }
}
