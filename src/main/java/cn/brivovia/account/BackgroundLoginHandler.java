/*
 * Routes login-state commands, selected by the Bundle's "cmd" int, to the shared account utility
 * obtained from AccountManager, and returns any synchronous answer in a new Bundle. Commands 1 and
 * 2 read cached fields. Command 3 blocks on a login-status task submitted to the utility's
 * executor and delivers the result through the callback on the main thread. Commands 4 to 7 start
 * checks, stop the sid refresh or change its timing, and return an empty Bundle. One lazily
 * created instance is shared through getInstance.
 */
package cn.brivovia.account;

import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.ExecutionException;

import unnamed.AccountManager;
import unnamed.AccountUtil;
import unnamed.BusinessCallback;
import unnamed.BusinessHandler;
import unnamed.ForegroundLoginHandler;
import unnamed.ListSelectionState;
import unnamed.Logger;
import unnamed.LoginStatusCallable;
import unnamed.MainThreadCallback;
import unnamed.TaskRunner;

/**
 * 以后台方式处理登录状态相关命令
 */
public class BackgroundLoginHandler implements BusinessHandler {
    /**
     * Marked volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile BackgroundLoginHandler sInstance;

    public static BackgroundLoginHandler getInstance() {
        // The unlocked check skips locking once the instance exists. The second check, made under
        // the class lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (BackgroundLoginHandler.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundLoginHandler();
                }
            }
        }

        return sInstance;
    }

    /**
     * Returns the shared instance from getInstance, never a new handler.
     */
    public BusinessHandler getBusiness() {
        return getInstance();
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, BusinessCallback businessCallback) {
        // Only commands 1 and 2 put values here; commands 3 to 7 and unknown commands return it
        // empty.
        Bundle rtValue = new Bundle();

        // getInt gives 0 when "cmd" is absent, and 0 matches no case, so such a call does nothing
        // and returns an empty Bundle.
        int command = bundle.getInt("cmd");

        ListSelectionState listSelectionState;

        int loginStatus;
        int reacquireCode;

        switch (command) {
            // 获取当前登陆状态, 不主动触发登陆检测
            case 1:
                AccountUtil accountUtil = AccountManager.getInstance().getAccountUtil();
                Logger.info("LoginStatus# get login status:" + accountUtil.loginStatus);
                // Reports the cached status without starting any check, unlike commands 4 and 5.
                rtValue.putInt("bundle_login_status", accountUtil.loginStatus);
                break;

            // 获取重新获取 sid 的code
            case 2:
                AccountUtil accountUtil2 = AccountManager.getInstance().getAccountUtil();
                rtValue.putInt("bundle_reacquire_sid_code", accountUtil2.reacquireSidCode);
                break;

            // 直接重新获取 sid
            case 3:
                Bundle result2 = new Bundle();

                // Both values stay -1 if the task throws, so the callback still gets a Bundle and
                // -1 marks the failure.
                loginStatus = -1;
                reacquireCode = -1;

                try {
                    AccountUtil accountUtil3 = AccountManager.getInstance().getAccountUtil();
                    Logger.info("LoginStatus# reacquireSidImmediately");
                    // get() blocks the calling thread, whichever thread it is, until the executor
                    // finishes the task.
                    listSelectionState = (ListSelectionState) accountUtil3.executor
                            .submit(new LoginStatusCallable(accountUtil3)).get();
                    // Stored login state is updated only when selected is set; start and end are
                    // returned in either case.
                    if (listSelectionState.selected) {
                        AccountUtil.updateLoginState(listSelectionState.checked, true, listSelectionState.end);
                    }
                    Logger.info("LoginStatus# reacquireSidImmediately get result2");
                    // Example: a result with start 1 and end 0 gives bundle_login_status 1 and
                    // bundle_reacquire_sid_code 0.
                    loginStatus = listSelectionState.start;
                    reacquireCode = listSelectionState.end;
                } catch (ExecutionException e2) {
                    Logger.error();
                } catch (InterruptedException e3) {
                    Logger.error();
                }

                result2.putInt("bundle_login_status", loginStatus);
                result2.putInt("bundle_reacquire_sid_code", reacquireCode);

                // On the main thread the callback runs at once; on any other thread it is posted
                // through TaskRunner with this handler, the callback and the result.
                Looper myLooper = Looper.myLooper();
                if (myLooper == Looper.getMainLooper()) {
                    callBackResult(businessCallback, result2);
                } else {
                    TaskRunner.runOnUiThread(new MainThreadCallback(this, businessCallback, result2));
                }
                break;

            // 启动时，开启通行证自动登陆检查
            case 4:
                Logger.info("BackgroundLoginHandler# COMMAND_CHECK_BACKGROUND_LOGIN_WHEN_INIT");
                // Passes true, where command 5 passes false; that flag is the only difference
                // between the two commands.
                AccountManager.getInstance().getAccountUtil().checkLoginStatus(true);
                break;

            // 检查登录状态
            case 5:
                Logger.info("BackgroundLoginHandler# COMMAND_SID_CHECK_STATUS");
                AccountManager.getInstance().getAccountUtil().checkLoginStatus(false);
                break;

            // 停止 sid refresh
            case 6:
                Logger.info("BackgroundLoginHandler# COMMAND_SID_STOP_REFRESH");
                AccountManager.getInstance().getAccountUtil().stopSidRefresh();
                break;

            // 更新 sid 的刷新时间
            case 7:
                String str = bundle.getString("sid");
                // A missing "timeout" reads as 0 and a missing "sid" reads as null; both are
                // passed on unchecked.
                int intValue = bundle.getInt("timeout");
                Logger.info("BackgroundLoginHandler# COMMAND_SID_UPDATE_REFRESH_TIME， sid:%s, timeout:%s", str, intValue);
                AccountManager.getInstance().getAccountUtil().updateRefreshTime(str, intValue);
                break;
        }

        return rtValue;
    }

    /**
     * Any exception from the callback is caught and reported through reportIpcConnectError with
     * "3" instead of propagating.
     */
    public final void callBackResult(BusinessCallback businessCallback, Bundle bundle) {
        try {
            businessCallback.onCallback(bundle);
        } catch (Exception e) {
            ForegroundLoginHandler.reportIpcConnectError("3");
        }
    }
}
