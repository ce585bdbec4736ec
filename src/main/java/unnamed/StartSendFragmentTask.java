package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * Posted when a captcha is needed. It opens AccountSMSCodeSendDialogPage, passing args, whose data
 * is a JSON string, under the "fragment_args" key.
 */
final class StartSendFragmentTask implements Runnable {

    final LoginSmsCodeCallback owner;
    final FragmentArgs args;

    StartSendFragmentTask(LoginSmsCodeCallback owner, FragmentArgs args) {
        this.owner = owner;
        this.args = args;
    }

    @Override
    public void run() {
        // 启动短信验证码发送界面
        Bundle bundle = new Bundle();
        bundle.putParcelable("fragment_args", args);

        FrameworkFacade.getInstance().getEnvironment().startFragment(AccountSMSCodeSendDialogPage.class.getName(), bundle, false, 2);
    }


}
