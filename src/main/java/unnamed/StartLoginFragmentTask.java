/*
 * Posted by LoginSmsCodeCallback after a successful SMS send. run puts the given FragmentArgs,
 * whose data is the phone number, in a new Bundle under "args" and opens the SMS login page with
 * it.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeLoginDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

final class StartLoginFragmentTask implements Runnable {

    final LoginSmsCodeCallback owner;
    final FragmentArgs args;

    StartLoginFragmentTask(LoginSmsCodeCallback owner, FragmentArgs args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("args", args);

        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeLoginDialogPage.class.getName(), bundle, false, 2);
    }


}
