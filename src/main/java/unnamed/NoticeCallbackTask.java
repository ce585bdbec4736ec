/*
 * Sends a request for the SMS code that confirms binding a mobile number, and delivers the result
 * on the UI thread. When the network is unavailable, no request is made. The callback gets
 * willCallback followed by an error runnable. Otherwise the callback gets willRequest, the request
 * is sent and logged, and then willCallback is called before the response is posted to the UI
 * thread. willCallback therefore always runs before any result reaches the UI thread.
 */
package unnamed;

final class NoticeCallbackTask implements Runnable {
    final AsyncRequestListener callback;
    final String sessionToken;
    final String mobile;
    final boolean isNewBinding;
    final String extraCode;
    final String extraValue;

    NoticeCallbackTask(AsyncRequestListener callback, String sessionToken, String mobile, boolean isNewBinding, String extraCode, String extraValue) {
        this.callback = callback;
        this.sessionToken = sessionToken;
        this.mobile = mobile;
        this.isNewBinding = isNewBinding;
        this.extraCode = extraCode;
        this.extraValue = extraValue;
    }

    @Override
    public final void run() {
        AccountApiResponse executeWithParams;
        // Checks the network first, so an offline device never builds or sends the request.
        if (NetworkUtil.isNetworkAvailable(AccountGlobals.context)) {
            this.callback.willRequest();
            String mobile = this.mobile;
            String sessionToken = this.sessionToken;
            boolean isNewBinding = this.isNewBinding;
            String extraCode = this.extraCode;
            String extraValue = this.extraValue;
            AccountBindRequest accountBindRequest = new AccountBindRequest();
            accountBindRequest.mobile = mobile;
            // The extra code and value are sent only as a pair. If either one is empty, both are
            // left out.
            if (StringUtil.isNotEmpty(extraValue) && StringUtil.isNotEmpty(extraCode)) {
                accountBindRequest.extraValue = extraValue;
                accountBindRequest.extraCode = extraCode;
            }
            accountBindRequest.sessionToken = sessionToken;
            accountBindRequest.isNewBinding = isNewBinding;
            String appId = AppConstants.appId;
            executeWithParams = AccountServiceSender.sendParams("account.sendSmsCodeForBindingSecurityMoible", accountBindRequest);
            // Logs the mobile number together with the response code.
            AccountLogger.info("PhoneBindCtrl", "sendSmsCode", new StringBuilder("请求发送短信验证码，手机号：").append(mobile).append(",响应码：").append(executeWithParams.code).toString());
            // A response code of 99 is replaced with a code -5 response that carries a fixed
            // message. The callback never sees 99.
            if (executeWithParams.code == 99) {
                executeWithParams = AccountApiResponse.create(-5, "网络没有响应，请稍后再试");
            }
            this.callback.willCallback();
            // The response is handed to a runnable that runs on the UI thread, together with this
            // task.
            TaskRunner.runOnUiThread(new ResultCallbackRunnable(this, executeWithParams));
            return;
        }
        this.callback.willCallback();
        TaskRunner.runOnUiThread(new ErrorCallbackRunnable(this));
    }
}
