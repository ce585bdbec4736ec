/*
 * Sends an SMS code request for a phone number, keeping the listener's calls on the UI thread.
 * willRequest is posted before the blocking send, and willCallback then callback are posted after
 * it. With no network, only the no-network runnable is posted and nothing is sent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an SMS code to a phone number (with the captcha typed, if one was asked) and hands the
 * answer to the listener on the main thread.
 */
public final class CallbackHolder implements Runnable {
    final AsyncRequestListener target;
    final String phone;
    final String captcha;

    public CallbackHolder(AsyncRequestListener target, String phone, String captcha) {
        this.target = target;
        this.phone = phone;
        this.captcha = captcha;
    }

    @Override
    public void run() {
        // Returning here means willRequest is never posted, so no request is shown as started.
        if (NetworkUtil.getNetworkState() == NetworkState.UNAVAILABLE) {
            TaskRunner.runOnUiThread(new NoNetworkRunnable(this));
            return;
        }
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.willRequest();
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            // A missing captcha is sent as an empty string rather than left out.
            params.put("captcha", captcha == null ? "" : captcha);
            // The action name is lowercased with Locale.US, so the result does not depend on the
            // device language.
            params.put("actionType", LoginType.SendSmsCode.name().toLowerCase(java.util.Locale.US));
        } catch (JSONException e) {
            AccountLogger.warn("CallbackHolder", "run", e.getMessage());
        }
        // This call blocks the running thread until an answer comes; the answer is final so the
        // posted runnable can read it.
        final AccountApiResponse response = AccountServiceSender.sendJson(null, "account.sendSmsCode", params.toString());
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                target.willCallback();
                target.callback(response, phone);
            }
        });
    }
}
