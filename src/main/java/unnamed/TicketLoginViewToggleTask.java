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

    /**
     * Captcha-only mode hides the login views and relabels the button. The other mode restores the
     * views and the button's string resource. The captcha layout is visible exactly when
     * onlyShowCaptcha is true.
     */
    @Override
    public final void run() {
        if(onlyShowCaptcha) {
            page.findViewInContent(2131427470).setVisibility(View.GONE);
            page.findViewInContent(R.id.sub).setVisibility(View.GONE);
            ((Button) page.findViewInContent(2131427490)).setText("提交");
            AccountTicketLoginDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
        } else {
            page.findViewInContent(2131427470).setVisibility(View.VISIBLE);
            page.findViewInContent(R.id.sub).setVisibility(View.VISIBLE);
            ((Button) page.findViewInContent(2131427490)).setText(
                    AccountTicketLoginDialogPage.getApp(page).getString(
                    2131559653));
            AccountTicketLoginDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
        }
    }
}
