/*
 * Handles the ticket login request response. It shows the loading dialog around the request. On
 * failure it picks a path from the response code: show a captcha, start the SMS-code page, or show
 * the server's message. Each of these failure paths announces UNLOGINED. Success announces
 * LOGINED, reports sign-in statistics and finishes the activity.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.pages.dialog.AccountSMSCodeSendDialogPage;
import cn.brivovia.account.pages.dialog.AccountTicketLoginDialogPage;
import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description request callback for ticket login
 */
public final class TicketLoginCallback implements AsyncRequestListener {

    final AccountTicketLoginDialogPage page;
    final LoadingDialog loadingDialog;
    
    public TicketLoginCallback(AccountTicketLoginDialogPage page, LoadingDialog loadingDialog) {
        this.page = page;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void callback(Object rawResp, Object rawReq) {
        final AccountApiResponse resp = (AccountApiResponse) rawResp;
        final GameRequest req = (GameRequest) rawReq;
        // Responses that arrive after the page is detached are dropped, because every later step
        // touches the page or its activity.
        if(!page.isAdded() || page.getActivity() == null) {
            return;
        }
        // A null response only shows a toast and returns, without a state notification.
        if(resp == null) {
            ToastUtil.show("请求失败", ToastUtil.ToastType.ERROR);
            return;
        }
        
        // The flag is read only when data is a JSONObject. A missing key or any other data type
        // gives 0.
        int isCheckCaptcha = resp.data instanceof JSONObject ?
                ((JSONObject) resp.data).optInt("isCheckCaptcha", 0) : 0;
        if(!resp.success) {
            final CaptchaGarnisher loginTask = new CaptchaGarnisher(
                    AccountTicketLoginDialogPage.getCaptchaLayout(page), req.account, LoginType.TicketLogin);
            // Code 13 or 12 shows the captcha with a matching toast. isCheckCaptcha == 1 with any
            // other code shows the captcha without a toast.
            if(resp.code == 13 // show captcha
                    || resp.code == 12
                    || isCheckCaptcha == 1) {
                // Switches to captcha-only view and refreshes the captcha through
                // TaskRunner.runOnUiThread.
                TaskRunner.runOnUiThread(new TicketLoginSuccessTask(this, loginTask, req));
                if(resp.code == 13) {
                    ToastUtil.show("请输入验证码!", ToastUtil.ToastType.ERROR);
                } else if(resp.code == 12) {
                    ToastUtil.show("验证码输入错误!", ToastUtil.ToastType.ERROR);
                }
            } else if(resp.code == 139
                    || resp.code == 140) {
                // With the switch on, codes 139 and 140 show only the generic login-failed text.
                if(FeatureSwitch.getFlag("disableSmsCode")) { // disable smscode function
                    ToastUtil.show(page.getActivity().getString(
                            R.string.account_login_failed),
                            ToastUtil.ToastType.ERROR);
                } else {
                    // The SMS page gets the requested account as phonenum, with isNeedCaptcha
                    // false. These go as a JSON string in FragmentArgs.data, with arg1 = 1, under
                    // "fragment_args".
                    final JSONObject params = new JSONObject();
                    try {
                        params.put("phonenum", req.account);
                        params.put("isNeedCaptcha", false);
                    } catch (JSONException e) {
                    }
                    final FragmentArgs args = new FragmentArgs();
                    args.arg1 = 1;
                    args.data = params.toString();
                    final Bundle arg0 = new Bundle();
                    arg0.putParcelable("fragment_args", args);
                    FrameworkFacade.getInstance().getEnvironment().startFragment(
                            AccountSMSCodeSendDialogPage.class.getName(), arg0, false,
                            2);
                    ToastUtil.show(resp.message, ToastUtil.ToastType.ERROR);
                    // If the captcha was showing, it clears the captcha input and returns to the
                    // login view, so the dialog does not stay in captcha mode.
                    if(AccountTicketLoginDialogPage.getCaptchaLayout(page).isShown()) {
                        TaskRunner.runOnUiThread(new TicketLoginClearInputTask(this));
                        AccountTicketLoginDialogPage.postViewToggle(page, false);
                    }
                }
            } else if(resp.code != 13) { 
                ToastUtil.show(resp != null ? resp.message : "登录频繁!",
                        ToastUtil.ToastType.ERROR);
            } else {
                ToastUtil.show(resp != null ? resp.message
                        : "服务器无响应!", ToastUtil.ToastType.ERROR);
            }
            // Uses req.status from the failed request.
            AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED,
                    req.status, false);
            return;
        }
        // On success LOGINED is announced and sign-in stats are reported. The activity is
        // finished last.
        ToastUtil.show("登录成功", ToastUtil.ToastType.SUCCESS);
        
        AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, req.status, false);

        // Two "signinsuccess" events are reported with the current ucid: one tagged "all_all" and
        // "sj", and one keyed by the session key.
        final StatisticsTracker tracker = StatisticsTracker.getInstance();
        AccountManager.getInstance().getAccountUtil();
        tracker.report("signinsuccess", "all_all",
                String.valueOf(AccountUtil.getCurrentUcid()),"sj");
        final StatisticsTracker sessionTracker = StatisticsTracker.getInstance();
        final String sessionKey = AccountSession.getSessionKey();
        AccountManager.getInstance().getAccountUtil();
        sessionTracker.report("signinsuccess", sessionKey,
                String.valueOf(AccountUtil.getCurrentUcid()));
        
        // Checked again, because the activity may have gone away since the guard at the top.
        if(page.getActivity() != null) {
            page.getActivity().finish();
        }
    }

    @Override
    public final void willRequest() {
        // Shown here and dismissed in willCallback.
        UiHelper.showDialogSafely(loadingDialog);
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(loadingDialog); 
    }
}
