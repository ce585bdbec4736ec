package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers a new UCID with the password of the query. The captcha, when asked, is the one issued
 * for the session and device ("sid_deviceid"). The answer goes to the listener on the main thread.
 */
public final class GameQueryTask implements Runnable {
    private final AsyncRequestListener listener;
    private final GameQuery query;

    public GameQueryTask(AsyncRequestListener listener, GameQuery query) {
        this.listener = listener;
        this.query = query;
    }

    @Override
    public void run() {
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.willRequest();
            }
        });
        JSONObject params = new JSONObject();
        try {
            params.put("password", query.password == null ? "" : query.password);
            params.put("captcha", query.captcha == null ? "" : query.captcha);
            params.put("captchaKey", SessionHelper.getSessionId() + "_" + DeviceUtil.getDeviceId2(cn.brivovia.framework.BrivoViaClientApplication.getInstance()));
        } catch (JSONException e) {
            AccountLogger.warn("GameQueryTask", "run", e.getMessage());
        }
        final AccountApiResponse response = AccountServiceSender.sendJson(null, "account.register", params.toString());
        TaskRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.willCallback();
                listener.callback(response, query);
            }
        });
    }
}
