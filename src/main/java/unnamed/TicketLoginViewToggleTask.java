/*
 * Switches the ticket login page between captcha-only mode and the normal form. In captcha mode it
 * hides the input layout and sub, relabels the submit button as 提交 and shows the captcha layout.
 * The other mode restores both views, takes the label from account_login_button_text and hides the
 * captcha. Views are looked up by id on every run, and no lifecycle check is made.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;

/**
 * 
 * @description toggles between the captcha view and the login view
 */
public final class TicketLoginViewToggleTask implements Runnable {

    final AccountTicketLoginDialogPage page;
    final boolean onlyShowCaptcha;
    
    public TicketLoginViewToggleTask(AccountTicketLoginDialogPage page,
            boolean onlyShowCaptcha) {
        this.page = page;
        this.onlyShowCaptcha = onlyShowCaptcha;
    }

    @Override
    public final void run() {
        if(onlyShowCaptcha) {
            page.findViewInContent(R.id.login_input_layout).setVisibility(View.GONE);
            page.findViewInContent(R.id.sub).setVisibility(View.GONE);
            ((Button) page.findViewInContent(R.id.ticket_submit_button)).setText("提交");
            AccountTicketLoginDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
        } else {
            page.findViewInContent(R.id.login_input_layout).setVisibility(View.VISIBLE);
            page.findViewInContent(R.id.sub).setVisibility(View.VISIBLE);
            ((Button) page.findViewInContent(R.id.ticket_submit_button)).setText(
                    AccountTicketLoginDialogPage.getApp(page).getString(
                    R.string.account_login_button_text));
            AccountTicketLoginDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
        }
    }
}
