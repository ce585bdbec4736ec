package unnamed;

import cn.brivovia.account.common.LoginGuideResultListener;

/** On the main thread: the request's listener gets the login answer. */
public final class ResultRunnable implements Runnable {
    private final LoginGuideResultListener result;

    public ResultRunnable(LoginGuideResultListener result) {
        this.result = result;
    }

    @Override
    public void run() {
        LoginGuideTask task = result.task;
        task.requestCtrl.willCallback();
        task.requestCtrl.callback(result.response, task.loginData);
    }
}
