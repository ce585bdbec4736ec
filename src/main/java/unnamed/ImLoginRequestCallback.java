/*
 * Drives the login window through one login request. It shows a loading window before the request
 * and closes it before the result is handled. On success it reports the LOGINED state and sends
 * the result either to the window that asked for login or to the menu window. On failure it shows
 * a captcha, clears the password or shows the server message, reports UNLOGINED and refreshes the
 * form.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.floating.FloatWindowService;
import cn.brivovia.floating.model.FloatLoginResult;

import unnamed.ApproveStatusTypes.LoginState;
import unnamed.ToastUtil.ToastType;

/**
 * 登录请求回调
 */
final class ImLoginRequestCallback implements AsyncRequestListener<AccountApiResponse, GameRequest> {
    final ImLoginWindow loginWindow;

    ImLoginRequestCallback(ImLoginWindow loginWindow) {
        this.loginWindow = loginWindow;
    }

    @Override
    public final void willRequest() {
        Bundle loginingWindowParams = new Bundle();
        loginingWindowParams.putString("msg", "正在登录...");
        FloatWindowService.startFloatWindowWithBundle(loginWindow.holderService, FloatWindowService.class,
                LoginLoadingWindow.class, loginingWindowParams);
    }

    @Override
    public final void willCallback() {
        FloatWindowService.stopFloatWindow(loginWindow.holderService, LoginLoadingWindow.class);
    }

    @Override
    public final void callback(AccountApiResponse response, GameRequest gameRequest) {
        if (response.success) {
            ToastUtil.show("登录成功", ToastType.SUCCESS);
            AccountSession.onLoginSuccess();

            String callBackData = LoginManager.notifyAccountState(LoginState.LOGINED,
                    gameRequest.extraData, false);

            FloatLoginResult loginResult = new FloatLoginResult();
            // requestCode is -1 when the window was opened without a login request.
            loginResult.requestCode = (loginWindow.loginRequest == null ? -1 : loginWindow.loginRequest.requestCode);
            loginResult.loginStatus = LoginState.LOGINED;
            loginResult.loginCallbackData = callBackData;

            Bundle result = new Bundle();
            // A missing login request counts as a menu login, so the result goes to
            // FloatMenuWindow.
            if (loginWindow.loginRequest != null && !loginWindow.loginRequest.fromMenu) {
                // 非菜单发起的登录，回传结果后关闭窗口
                loginResult.fromMenu = false;
                result.putParcelable("float_login_result", loginResult);

                // Message 37 is sent without a target class here, unlike the menu branch.
                loginWindow.getWindowManager().sendWindowMessage(37, result);

                loginWindow.closeWindow();
            } else {
                // 回传结果到菜单窗口
                result.putParcelable("float_login_result", loginResult);
                loginWindow.getWindowManager().sendWindowMessage(FloatMenuWindow.class, 37, result);
                FloatWindowService.closeFloatWindow(loginWindow.holderService, ImLoginWindow.class);
            }
        } else {
            String username = gameRequest.username;
            CaptchaGarnisher captchaGarnisher = new CaptchaGarnisher(loginWindow.captchaContainer, username,
                    LoginType.Login);

            // Code 13 asks for a captcha and code 12 rejects the one entered. Both show a captcha
            // area with a refreshed captcha on the UI thread and differ only in the toast.
            if (response.code == 13 || response.code == 12) {
                TaskRunner.runOnUiThread(new LoginRetryRunnable(this, captchaGarnisher, gameRequest));

                if (response.code == 13) {
                    ToastUtil.show("请输入验证码!", ToastType.ERROR);
                } else {
                    ToastUtil.show("验证码输入错误!", ToastType.ERROR);
                }
            } else if (response.code == 101) {
                loginWindow.setmIsEncryptedPassword(false);
                loginWindow.setPassword("");
                ToastUtil.show("密码错误，请重新输入", ToastType.ERROR);
                if (loginWindow.captchaContainer != null && loginWindow.captchaContainer.isShown()) {
                    TaskRunner.runOnUiThread(new ClearPasswordRunnable(this));
                    ImLoginWindow.setCaptchaVisible(loginWindow, false);
                }
            } else {
                ToastUtil.show(response.message, ToastType.ERROR);
            }
            // Every failure path reaches this point, so UNLOGINED is reported once per failed
            // attempt before the form is redrawn.
            LoginManager.notifyAccountState(LoginState.UNLOGINED, gameRequest.extraData, false);

            loginWindow.refreshLoginUi();
        }
    }
}
