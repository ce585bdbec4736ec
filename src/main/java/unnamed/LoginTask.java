/*
 * Runs the one-key login. The phone's own number is read and sent to the server on the calling
 * thread, and a good answer's session is saved there. The waiting dialog, the toast and what opens
 * next are then posted to the UI thread. A null response means no number could be read, and the
 * SMS code page opens. A failed response leaves the account page open.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login: the number of the phone's own SIM logs in (and is registered when it is new),
 * without an SMS code. When the system does not give the number, the login by SMS code opens
 * instead. The waiting dialog closes either way.
 */
public final class LoginTask implements Runnable {
    private final LoadingDialog dialog;
    private final Context context;
    private final AccountPageListenerHost.OneKeyLoginListener listener;
    private final boolean quickSignup;

    public LoginTask(LoadingDialog dialog, Context context, AccountPageListenerHost.OneKeyLoginListener listener,
                     boolean quickSignup) {
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
        this.quickSignup = quickSignup;
    }

    @Override
    public void run() {
        String mobile = TelephonyInfo.getMobile(context);
        // The country code is stripped, so "+86" followed by eleven digits sends only the eleven
        // digits.
        if (mobile.startsWith("+86")) {
            mobile = mobile.substring(3);
        }
        final AccountApiResponse response;
        // An empty number sends nothing; the null response tells the UI step to open the SMS code
        // login instead.
        if (mobile.length() == 0) {
            response = null;
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("mobile", mobile);
            } catch (JSONException e) {
                AccountLogger.warn("LoginTask", "run", e.getMessage());
            }
            response = AccountServiceSender.sendJson(null, "account.loginByOneKey", params.toString());
            // Only a successful answer with a JSON object body saves the session and sets the user
            // id from it.
            if (response.success && response.data instanceof JSONObject) {
                AccountUtil.saveSession((JSONObject) response.data);
                AccountStore.getInstance().setUserId(AccountUtil.getUcid());
            }
        }
        // The posted step reads the final response, so every branch closes the dialog first.
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiHelper.dismissDialogSafely(dialog);
                if (response == null) {
                    ToastUtil.show("无法读取本机号码，请用短信验证码登录", ToastUtil.ToastType.WARNING);
                    // quickSignup picks the dialog form of the SMS code page; otherwise the full
                    // fragment opens.
                    FrameworkFacade.getInstance().getEnvironment().startFragment("cn.brivovia.account.pages."
                            + (quickSignup ? "dialog.AccountSMSCodeSendDialogPage" : "AccountSMSCodeSendFragment"), new Bundle());
                } else if (response.success) {
                    ToastUtil.show("登录成功", ToastUtil.ToastType.SUCCESS);
                    AccountSession.onLoginSuccess();
                    LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.LOGINED, 4, false);
                    // Only success closes the account page; a failure shows the server's message
                    // and leaves the page open for another try.
                    listener.closeAccountPage();
                } else {
                    ToastUtil.show(response.message, ToastUtil.ToastType.ERROR);
                    LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, 4, false);
                }
            }
        });
    }
}
