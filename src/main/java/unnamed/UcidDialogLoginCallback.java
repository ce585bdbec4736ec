package unnamed;

import cn.brivovia.account.pages.dialog.AccountUcidLoginDialogPage;

import org.json.JSONObject;

/**
 * 
 * @description request callback
 */
public final class UcidDialogLoginCallback implements AsyncRequestListener {

    final AccountUcidLoginDialogPage page;
    final LoadingDialog loadingDialog;
    
    public UcidDialogLoginCallback(AccountUcidLoginDialogPage page, LoadingDialog loadingDialog) {
        this.page = page;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void callback(Object rawResp, Object rawReq) {
        final AccountApiResponse resp = (AccountApiResponse) rawResp;
        final GameRequest req = (GameRequest) rawReq;
        
        // isCheckCaptcha is 0 unless data is a JSON object carrying the flag.
        int isCheckCaptcha = resp.data instanceof JSONObject ?
                ((JSONObject) resp.data).optInt("isCheckCaptcha", 0) : 0;
        if(!resp.success) {
            final CaptchaGarnisher loginTask = new CaptchaGarnisher(
                    AccountUcidLoginDialogPage.getCaptchaLayout(page), req.account, LoginType.Login);
            // Codes 13 and 12, or the isCheckCaptcha flag, switch to captcha input. Only 13 and 12
            // get their own toast.
            if(resp.code == 13 
                    || resp.code == 12
                    || isCheckCaptcha == 1) { // need check captcha
                TaskRunner.runOnUiThread(new UcidLoginSuccessTask(this, loginTask, req));
                if(resp.code == 13) {
                    ToastUtil.show("请输入验证码!", ToastUtil.ToastType.ERROR);
                } else if(resp.code == 12) {
                    ToastUtil.show("验证码输入错误!", ToastUtil.ToastType.ERROR);
                }
            } else if(resp.code == 101) { // wrong password, clean up
                // Code 101 drops saved-password mode and clears the stored password. If captcha is
                // on screen, its input is cleared and updateAccountList is called with false, the
                // reverse of the captcha switch.
                page.savedPasswordMode = false;
                page.setPassword("");
                ToastUtil.show("密码错误，请重新输入", ToastUtil.ToastType.ERROR);
                if(AccountUcidLoginDialogPage.getCaptchaLayout(page) != null
                        && AccountUcidLoginDialogPage.getCaptchaLayout(page).isShown()) {
                    TaskRunner.runOnUiThread(new UcidLoginClearPasswordTask(this));
                    AccountUcidLoginDialogPage.toggleViewLater(page, false);
                }
            } else {
                ToastUtil.show(resp.message, ToastUtil.ToastType.ERROR);
            }
        } else {
            // The activity is finished before LOGINED is announced. If the page is already
            // detached, neither the state notice nor the stats happen.
            ToastUtil.show("登录成功", ToastUtil.ToastType.SUCCESS);
            if(page.isAdded()) {
                page.getActivity().finish();
            } else {
                return;
            }

            AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, req.status, false);

            final StatisticsTracker tracker = StatisticsTracker.getInstance();
            AccountManager.getInstance().getAccountUtil();
            tracker.report("signinsuccess", "all_all",
                    String.valueOf(AccountUtil.getCurrentUcid()), "zh");
            final StatisticsTracker sessionTracker = StatisticsTracker.getInstance();
            final String sessionKey = AccountSession.getSessionKey();
            AccountManager.getInstance().getAccountUtil();
            sessionTracker.report("signinsuccess", sessionKey,
                    String.valueOf(AccountUtil.getCurrentUcid()));
            return;
        }
        // Every failure branch reports UNLOGINED and then triggers autofill.
        AccountManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED,
                req.status, false);
        
        AccountUcidLoginDialogPage.triggerAutoFill(this.page);
    }

    /**
     * The loading dialog is shown before the request and dismissed before the callback runs.
     */
    @Override
    public final void willRequest() {
        UiHelper.showDialogSafely(loadingDialog);
    }

    @Override
    public final void willCallback() {
        UiHelper.dismissDialogSafely(loadingDialog); 
    }
}
