/*
 * Title-bar listener for the register page; it forwards only the back button, to the fragment's
 * onBackPressed.
 */
package unnamed;

import cn.brivovia.account.pages.AccountUcidRegisterFragment;

public final class RegisterBackClickListener extends TitleBarListener {

    final AccountUcidRegisterFragment fragment;

    public RegisterBackClickListener(AccountUcidRegisterFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onBackClick() {
        fragment.onBackPressed();
    }
}
