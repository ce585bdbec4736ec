/*
 * Holds a login guide task and its API response. On any result it posts a ResultRunnable built
 * from itself to the UI thread and ignores the Bundle it receives.
 */
package cn.brivovia.account.common;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AccountApiResponse;
import unnamed.LoginGuideTask;
import unnamed.ResultRunnable;
import unnamed.TaskRunner;

public class LoginGuideResultListener extends IResultListener {
    public final LoginGuideTask task;
    public final AccountApiResponse response;

    public LoginGuideResultListener(LoginGuideTask task, AccountApiResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void onResult(Bundle bundle) {
        TaskRunner.runOnUiThread(new ResultRunnable(this));
    }
}
