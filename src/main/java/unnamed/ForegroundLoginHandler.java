/*
 * Coordinates foreground login checks with a background login handler reached through
 * ExecutorRouter. checkLogin answers at once when logged in and starts the login flow when no
 * login is running. While a login is in progress it goes through checkBackgroundLogin, which
 * queues the caller's status callback, reports success, or starts a background login. onNotify
 * drains the queue when the background-login-finish notification arrives, and closes the loading
 * dialog on account-status or network-state notifications. Static helpers query or command the
 * background handler by putting a cmd code in a Bundle, and report IPC failures to statistics.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.account.BackgroundLoginHandler;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ForegroundLoginHandler implements INotify{
    /**
     * volatile together with the double-checked lock in getInstance ensures a single instance, so
     * the notifications are registered only once.
     */
    private static volatile ForegroundLoginHandler instance;
    /**
     * Status callbacks waiting for the background login result. checkBackgroundLogin adds to it,
     * and each finish notification calls and then clears it.
     */
    private List<LoginStatusCallback> callbacks = new ArrayList<>();
    /**
     * The last dialog created by showLoadingDialog. Each call replaces this reference, and
     * onNotify dismisses only the dialog it points to.
     */
    LoadingDialog loadingDialog;
    /**
     * Set when this class starts a background login, so later checks queue their callback instead
     * of starting another one.
     */
    boolean backgroundLoggingIn = false;
    String loginTip;

    /**
     * Registers for both notifications in the constructor, so this happens once for the singleton.
     */
    private ForegroundLoginHandler() {
        // 监听后台登录，和帐号状态改变
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_account_status_change", this);
        FrameworkFacade.getInstance().getEnvironment().registerNotification("base_biz_background_login_finish", this);
        loginTip = BrivoViaClientApplication.getInstance().getString(R.string.check_login_tip);
    }

    public static ForegroundLoginHandler getInstance() {
        if (instance == null) {
            synchronized (ForegroundLoginHandler.class) {
                if (instance == null) {
                    instance = new ForegroundLoginHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否已登录，未登录则弹出登录框；
     * 如果正在登录，则等待登录结果。
     */
    public final void checkLogin(LoginCallback out, final String from) {
        // ensureReady is called before each AccountUtil query in this class.
        AccountManager.getInstance().ensureReady();
        if (AccountUtil.isLoggedIn()) {
            Logger.info("ForegroundLoginHandler# checkLogin already login");
            callResult(out, 1, "already login");
        } else if (AccountUtil.isLoggingIn()) {
            Logger.info("ForegroundLoginHandler# checkLogin is even login, wait or start background login");
            checkBackgroundLogin(true, new LoginWaitCallback(this, out, from), out, from);
        } else {
            Logger.info("ForegroundLoginHandler# checkLogin not login, show login dialog");
            LoginManager.getInstance().login(out);
        }
    }

    static void callResult(LoginCallback out, int status, String msg) {
        // Success means status == 1, and any other value reports failure. The JSON payload comes
        // from the current account state, not from msg.
        out.onResult(status == 1, msg, buildLoginResultJson(status, out.getRequest()));
    }

    public static String getLoginErrorMessage(int code) {
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        String message = context.getResources().getString(R.string.check_login_tip);
        // -3 selects the session-expired text. Every other code gets the generic check-login tip.
        if (code == -3) {
            message = context.getResources().getString(R.string.biz_acc_session_expired);
        }
        return message;
    }

    /**
     * 检测后台登录
     */
    public final void checkBackgroundLogin(final boolean showLoading, final LoginStatusCallback consumer,
                                           final LoginCallback out, final String from) {
        // The status is queried synchronously, and -1 means the query itself failed. Status 1 only
        // calls the consumer with (1, 1) and queues nothing.
        final int status = getBackgroundLoginStatus();
        Logger.info("ForegroundLoginHandler# checkBackgroundLogin getBackgroundLoginStatus:" + status
                + ", backgroundLoggingIn : " + backgroundLoggingIn);
        // 正在等待登陆结果
        if (status == 2|| backgroundLoggingIn) {
            // For status 2, or a background login this class has already started, the consumer is
            // queued and told status 2 at once. It is called again from
            // notifyBackgroundLoginCallbacks.
            Logger.info("ForegroundLoginHandler# checkBackgroundLogin login ing, add to callback list:");
            callbacks.add(consumer);
            if (showLoading) {
                showLoadingDialog();
                if ("message".equals(from)) {
                    //sw上报 弹登陆框或登陆loading框总次数
                    AccountManager.getInstance().ensureReady();
                    // Statistics are tracked only when from is "message". The start-new-login
                    // branch below adds an extra "1" argument.
                    StatisticsTracker.getInstance().track("dialog_show", "xx_zddl", String.valueOf(AccountUtil.getUcid()));
                }
            }
            consumer.onStatus(2, 0);
        } else if (status == 1) {
            //登录成功
            consumer.onStatus(1, 1);
        } else {
            if (showLoading) {
                showLoadingDialog();
                if ("message".equals(from)) {
                    // 弹登陆框或登陆loading框总次数
                    AccountManager.getInstance().ensureReady();
                    StatisticsTracker.getInstance().track("dialog_show", "xx_zddl", String.valueOf(AccountUtil.getUcid()), "1");
                }
            }
            Logger.info("ForegroundLoginHandler# backgroundLogin");
            // Any other status, including -1 from a failed query, starts a new background login
            // with cmd 3. The flag is set before dispatch so that checks arriving meanwhile queue
            // instead.
            backgroundLoggingIn = true;
            Bundle bundle = new Bundle();
            bundle.putInt("cmd", 3);
            // In this branch the consumer is not added to callbacks. It is reached only through
            // BackgroundLoginCallback.
            ExecutorRouter.getInstance().execute(BackgroundLoginHandler.class, new BackgroundLoginCallback(this, consumer
                            , out, showLoading)
                    , bundle);
        }
    }

    /**
     * 通知等待后台登录结果的接口
     */
    private synchronized void notifyBackgroundLoginCallbacks(int status, int sidError) {
        // synchronized so that two finish notifications cannot drain the list at the same time.
        Logger.info("ForegroundLoginHandler# notifyBackgroundLoginCallback size:" + callbacks.size());
        if (callbacks.size() > 0) {
            for (LoginStatusCallback callback : callbacks) {
                // Null entries are skipped.
                if (callback != null) {
                    callback.onStatus(status, sidError);
                }
            }
            // Cleared after the loop, so each waiting callback is called once per finish
            // notification.
            callbacks.clear();
        }
    }

    /**
     * 显示loading
     */
    private void showLoadingDialog() {
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        // With no current activity, no dialog is created and loadingDialog keeps its previous
        // value.
        if (activity != null) {
            loadingDialog = UiHelper.createLoadingDialog(activity, activity.getString(R.string.gc_dialog_loading));
            UiHelper.showDialogSafely(loadingDialog);
        }
    }

    /**
     * 构造登录回调参数的结果json串
     */
    private static JSONObject buildLoginResultJson(int status, LoginRequest request) {

        JSONObject returnObj = new JSONObject();
        JSONObject dataObj = new JSONObject();
        try {

            // request may be null, and the tag then becomes an empty string.
            dataObj.put("tag", request != null ? request.tag : "");
            AccountManager.getInstance().ensureReady();
            String sid;
            // sid and ucid are filled only when logged in; otherwise they are "" and 0.
            if (AccountUtil.isLoggedIn()) {
                AccountManager.getInstance().ensureReady();
                sid = AccountUtil.getSid();
            } else {
                sid = "";
            }
            dataObj.put("sid", sid);
            AccountManager.getInstance().ensureReady();
            int ucid;
            if (AccountUtil.isLoggedIn()) {
                AccountManager.getInstance().ensureReady();
                ucid = AccountUtil.getUcid();
            } else {
                ucid = 0;
            }
            dataObj.put("ucid", ucid);
            dataObj.put("loginType", 2);

            // Status 1 maps to LOGINED and any other value to UNLOGINED. The state is written as
            // the lower-case enum name, for example "logined".
            ApproveStatusTypes.LoginState loginStateFrontEnd = status == 1 ? ApproveStatusTypes.LoginState.LOGINED : ApproveStatusTypes.LoginState.UNLOGINED;
            returnObj.put("state", loginStateFrontEnd.name().toLowerCase(Locale.US));
            // code is 0 when the account session is valid and 1 otherwise, regardless of status.
            int code = AccountSession.isValid() ? 0 : 1;
            returnObj.put("code", code);

            returnObj.put("data", dataObj);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned.
            Logger.printStackTrace();
        }
        return returnObj;
    }

    /**
     * 启动后台登录
     * 已登录，不需要执行；
     */
    public static void startBackgroundLogin() {
        AccountManager.getInstance().ensureReady();
        // cmd 4 is sent, with no callback, only when the user is not logged in but a login is in
        // progress. In every other case nothing happens.
        if (!AccountUtil.isLoggedIn()) {
            AccountManager.getInstance().ensureReady();
            if (AccountUtil.isLoggingIn()) {
                Bundle bundle = new Bundle();
                bundle.putInt("cmd", 4);
                ExecutorRouter.getInstance().execute(BackgroundLoginHandler.class, null, bundle);
            }
        }
    }

    @Override
    public void onNotify(Notification notification) {
        // Account-status and network-state notifications only close a visible loading dialog;
        // queued callbacks are left waiting.
        if ("base_biz_account_status_change".equals(notification.mId) || "base_biz_network_state_changed".equals(notification.mId)) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                UiHelper.dismissDialogSafely(loadingDialog);
            }
        } else if ("base_biz_background_login_finish".equals(notification.mId)) {
            Bundle data = notification.mBundleData;
            if (data != null) {
                Logger.info("ForegroundLoginHandler# onReceiveMessage get Bundle data : " + data);
                // Each queued callback gets the status and sid code from the bundle. A missing key
                // reads as 0 through getInt.
                notifyBackgroundLoginCallbacks(data.getInt("bundle_login_status"),
                        data.getInt("bundle_reacquire_sid_code"));
            } else {
                Logger.info("ForegroundLoginHandler# onReceiveMessage get Bundle data return null.");
                // With no bundle, each waiting callback receives -1 for both values.
                notifyBackgroundLoginCallbacks(-1, -1);
            }
        }
    }

    public static void reportIpcConnectError(String error) {
        StatsEvent params = StatsEvent.create("action_login_ipc");
        params.put("IpcConnectError", error);
        StatsReporter.report("ctBase", params);
    }

    static void reportBackgroundLogin(String isOpenLoginDialog) {
        StatsEvent params = StatsEvent.create("action_background_login");
        params.put("ForeGetBackLoginError", "1");
        params.put("IsShowLoginDialog", isOpenLoginDialog);
        // Building this report makes two more synchronous queries, and each of them reports its
        // own IPC error if it fails.
        params.put("BackgroundLoginStatus", String.valueOf(getBackgroundLoginStatus()));
        params.put("BackgroundLoginCode", String.valueOf(getBackgroundReacquireSidCode()));
        StatsReporter.report("ctBase", params);
    }

    /**
     * @return 后台登录状态
     */
    public static int getBackgroundLoginStatus() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 1);
        // The two-argument execute returns a result Bundle, unlike the three-argument command form
        // used elsewhere here.
        bundle = ExecutorRouter.getInstance().execute(BackgroundLoginHandler.class, bundle);
        if (bundle == null) {
            Logger.debug("ForegroundLoginHandler# getBackgroundLoginStatus fail!");
            reportIpcConnectError("1");
            // checkBackgroundLogin treats this -1 like "not logged in" and starts a background
            // login.
            return -1;
        }
        return bundle.getInt("bundle_login_status");
    }

    public static void clearBackgroundLoginSession() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 6);
        ExecutorRouter.getInstance().execute(BackgroundLoginHandler.class, null, bundle);

    }

    /**
     * Fire-and-forget: the sid and timeout are handed over with cmd 7, and no result is read.
     */
    public static void setSidWithTimeout(String sid, int timeout) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putInt("timeout", timeout);
        bundle.putInt("cmd", 7);
        ExecutorRouter.getInstance().execute(BackgroundLoginHandler.class, null, bundle);
    }

    /**
     * @return 后台重新获取sid的结果码
     */
    public static int getBackgroundReacquireSidCode() {
        Bundle bundle = new Bundle();
        bundle.putInt("cmd", 2);
        bundle = ExecutorRouter.getInstance().execute(BackgroundLoginHandler.class, bundle);
        if (bundle == null) {
            Logger.debug("ForegroundLoginHandler# getBackgroundLastReacquireSidCode fail!");
            ForegroundLoginHandler.reportIpcConnectError("1");
            // The failure value here is -15, unlike the -1 returned by getBackgroundLoginStatus.
            return -15;
        }
        return bundle.getInt("bundle_reacquire_sid_code");
    }
}
