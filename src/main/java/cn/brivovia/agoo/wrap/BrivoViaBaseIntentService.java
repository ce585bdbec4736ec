package cn.brivovia.agoo.wrap;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push service: the push SDK starts it with a "command" extra (message, registration,
 * unregistered, error) and each command reaches its callback on the service's worker thread.
 */
public abstract class BrivoViaBaseIntentService extends IntentService {

    public BrivoViaBaseIntentService() {
        super("BrivoViaIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("message".equals(command)) {
            onMessage(this, intent);
        } else if ("registration".equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if ("unregistered".equals(command)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        } else if ("error".equals(command)) {
            onError(this, intent.getStringExtra("error"));
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String deviceId);

    protected abstract void onUnregistered(Context context, String deviceId);
}
