package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the number of the phone's own SIM to the account, without an SMS code. When the system
 * does not give the number, the result fails (code -1) and the page falls back to the SMS bind.
 * force binds a number that another account holds.
 */
public final class OneKeyBinder {
    public static void bind(final OneKeyBindResultCallback callback, final boolean force) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                String mobile = TelephonyInfo.getMobile(cn.brivovia.framework.BrivoViaClientApplication.getInstance());
                AccountApiResponse response;
                if (mobile.length() == 0) {
                    response = AccountApiResponse.create(-1, "无法读取本机号码");
                } else {
                    JSONObject params = new JSONObject();
                    try {
                        params.put("sid", AccountUtil.getSid());
                        params.put("mobile", mobile);
                        params.put("force", force);
                    } catch (JSONException e) {
                        AccountLogger.warn("OneKeyBinder", "bind", e.getMessage());
                    }
                    response = AccountServiceSender.sendJson(null, "account.bindMobileByOneKey", params.toString());
                    if (response.success) {
                        AccountSession.onBindSuccess();
                    }
                }
                callback.onResult(response, Integer.valueOf(response.code));
            }
        });
    }
}
