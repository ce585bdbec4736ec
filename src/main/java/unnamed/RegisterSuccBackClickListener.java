/*
 * Title-bar listener for the registration success page; it forwards only the back button, to the
 * fragment's onBackPressed.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterSuccFragment;

public final class RegisterSuccBackClickListener extends TitleBarListener {

    final AccountUcidRegisterSuccFragment fragment;

    public RegisterSuccBackClickListener(AccountUcidRegisterSuccFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        fragment.onBackPressed();
    }
}
