/*
 * Fetches a captcha via the auth.getCaptcha request on a background thread, then on the UI thread
 * sets its image in the captcha view and hands its ticket to the listener; the volatile cancelled
 * flag, cleared by send() and set by cancel(), is the only state both threads share.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The captcha block of the bind pages: send() loads a captcha for the session and action into the
 * block's image and hands its ticket to the listener; cancel() drops a load still on its way.
 */
public final class SmsCodeSender {
    private final View captchaLayout;
    private final LoginType type;
    private final SmsCodeListener listener;
    private volatile boolean cancelled;

    public SmsCodeSender(View captchaLayout, LoginType type, SmsCodeListener listener) {
        this.captchaLayout = captchaLayout;
        this.type = type;
        this.listener = listener;
    }

    public void send() {
        // Clearing here means a cancel() made before this send no longer holds back any load,
        // earlier ones included.
        cancelled = false;
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("userName", AccountUtil.getSid());
                    params.put("actionType", type.name().toLowerCase(Locale.US));
                } catch (JSONException e) {
                    // A failed put still sends the request, with whatever fields did get in.
                    AccountLogger.warn("SmsCodeSender", "send", e.getMessage());
                }
                final AccountApiResponse response = AccountServiceSender.sendJson(null, "auth.getCaptcha", params.toString());
                // On a failed request or non-object data the listener is never called, so the page
                // gets no ticket.
                if (!response.success || !(response.data instanceof JSONObject)) {
                    return;
                }
                final JSONObject data = (JSONObject) response.data;
                byte[] bytes;
                try {
                    bytes = PasswordEncoder.decode(data.optString("img"));
                } catch (DecodeException e) {
                    // An undecodable image becomes empty: no picture is set, but the ticket is
                    // still delivered.
                    bytes = new byte[0];
                }
                final byte[] image = bytes;
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread, so a cancel() made before this step runs drops
                        // both image and ticket.
                        if (cancelled) {
                            return;
                        }
                        ImageView view = (ImageView) captchaLayout.findViewById(R.id.captcha_image);
                        if (view != null && image.length > 0) {
                            view.setImageDrawable(new BitmapDrawable(captchaLayout.getResources(),
                                    BitmapFactory.decodeByteArray(image, 0, image.length)));
                        }
                        listener.onSmsCode(data.optString("ticket"));
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
