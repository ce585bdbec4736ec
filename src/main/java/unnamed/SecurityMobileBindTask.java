/*
 * Binds a security mobile using a security token and an SMS code. When the network is available,
 * it tells the listener a request is starting, posts both values as JSON and reports the response.
 * Otherwise it reports a -3 network error at once. In both branches the listener gets willCallback
 * before callback.
 */
package unnamed;

import org.json.JSONObject;

public final class SecurityMobileBindTask implements Runnable {
    final AsyncRequestListener callback;
    final String securityToken;
    final String smsCode;

    public SecurityMobileBindTask(AsyncRequestListener callback, String tokenStr, String codeStr) {
        this.callback = callback;
        this.securityToken = tokenStr;
        this.smsCode = codeStr;
    }

    @Override
    public final void run() {
        if (NetworkUtil.isNetworkAvailable(AccountGlobals.appContext)) {
            this.callback.willRequest();
            JSONObject body = new JSONObject();
            ToastUtil3.putJson(body, "securityToken", (Object) securityToken);
            ToastUtil3.putJson(body, "smsCode", (Object) smsCode);
            String bodyStr = body.toString();
            String baseUrl = AccountApiConfig.baseUrl;
            AccountApiResponse response = AccountRequestSender.send(null, "account.bindSecurityMobileWithSmsCode", bodyStr);
            // A code of 99 from the sender is replaced with a -5 response whose message asks the
            // user to try again later.
            if (response.code == 99) {
                response = AccountApiResponse.create(-5, "网络没有响应，请稍后再试");
            }
            this.callback.willCallback();
            this.callback.callback(response, null);
        } else {
            this.callback.willCallback();
            this.callback.callback(AccountApiResponse.create(-3, AccountGlobals.appContext.getString(R.string.ng_error_network_error)), null);
        }
    }
}
