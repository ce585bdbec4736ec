/*
 * Switches the UCID login page between captcha-only mode and the normal form, but only while the
 * page is resumed. In captcha mode it hides the input layout and both main containers, relabels
 * the submit button as 提交 and shows the captcha layout. The other mode restores all three views,
 * takes the label from account_login_button_text and hides the captcha layout.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

/**
 * 
 * @description toggles between the captcha view and the login view
 */
public final class UcidLoginViewToggleTask implements Runnable {

    final AccountUcidLoginDialogPage page;
    final boolean onlyShowCaptcha;
    
    public UcidLoginViewToggleTask(AccountUcidLoginDialogPage page,
            boolean onlyShowCaptcha) {
        this.page = page;
        this.onlyShowCaptcha = onlyShowCaptcha;
    }

    @Override
    public final void run() {
        if(page.isResumed()) {
            if(onlyShowCaptcha) {
                page.findViewInContent(R.id.login_input_layout).setVisibility(View.GONE);
                page.findViewInContent(R.id.main_container).setVisibility(View.GONE);
                page.findViewInContent(R.id.main_container2).setVisibility(View.GONE);
                ((Button) page.findViewInContent(R.id.login_submit_button)).setText("提交");
                AccountUcidLoginDialogPage.getCaptchaLayout(page).setVisibility(View.VISIBLE);
            } else {
                page.findViewInContent(R.id.login_input_layout).setVisibility(View.VISIBLE);
                page.findViewInContent(R.id.main_container).setVisibility(View.VISIBLE);
                page.findViewInContent(R.id.main_container2).setVisibility(View.VISIBLE);
                ((Button) page.findViewInContent(R.id.login_submit_button)).setText(
                        AccountUcidLoginDialogPage.getApplication(
                        page).getString(R.string.account_login_button_text));
                AccountUcidLoginDialogPage.getCaptchaLayout(page).setVisibility(View.GONE);
            }
        }
    }
}
