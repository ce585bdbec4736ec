package unnamed;

import cn.brivovia.account.common.AccountRequestCtrl$1$2;

/** On the main thread: the request's listener gets the login answer. */
public final class ResultRunnable implements Runnable {
    private final AccountRequestCtrl$1$2 result;

    public ResultRunnable(AccountRequestCtrl$1$2 result) {
        this.result = result;
    }

    @Override
    public void run() {
        LoginGuideTask task = result.this$0;
        task.requestCtrl.willCallback();
        task.requestCtrl.callback(result.val$response, task.loginData);
    }
}
