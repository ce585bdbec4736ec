package cn.brivovia.account.common;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AccountApiResponse;
import unnamed.LoginGuideTask;
import unnamed.ResultRunnable;
import unnamed.TaskRunner;

public class AccountRequestCtrl$1$2 extends IResultListener {
    public final LoginGuideTask this$0;
    public final AccountApiResponse val$response;

    public AccountRequestCtrl$1$2(LoginGuideTask task, AccountApiResponse response) {
        this$0 = task;
        val$response = response;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The result bundle is ignored. The runnable gets this listener, which carries the task
        // and the response.
        TaskRunner.runOnUiThread(new ResultRunnable(this));
    }
}
