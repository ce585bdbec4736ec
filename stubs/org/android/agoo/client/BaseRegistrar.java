/*
 * Stand-in for the Agoo push SDK's registrar (org.android.agoo), which no registry serves.
 * Registering keeps the app's keys (org.android.Config), gives the device a registration id and
 * tells the app's push service (the service declared with IntentUtil.ACTION_RECEIVE) with the
 * command "registration". The push gateway's bindUser request answers with a push user token for
 * the alias once the device is registered. TaobaoRegister.deliverMessage hands the app's push
 * service a message, as the push server would.
 */
package org.android.agoo.client;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.android.Config;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONObject;

public class BaseRegistrar {

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("agoo_registrar", Context.MODE_PRIVATE);
    }

    public static void setAgooMode(Context context, Mode mode) {
        prefs(context).edit().putString("mode", mode.name()).apply();
    }

    public static void setDebug(Context context, boolean debug, boolean log) {
        prefs(context).edit().putBoolean("debug", debug).apply();
    }

    public static void setAgooGroup(Context context, String group) {
        prefs(context).edit().putString("group", group).apply();
    }

    public static void setUTVersion(Context context, UT ut) {
        prefs(context).edit().putString("ut", ut.name()).apply();
    }

    public static String getRegistrationId(Context context) {
        return Config.getRegistrationId(context);
    }

    public static boolean isRegistered(Context context) {
        return Config.getRegistrationId(context) != null;
    }

    /**
     * Keeps the keys, gives the device its registration id (once) and tells the app.
     */
    public static void baseRegister(Context context, String appKey, String appSecret, String ttId) {
        Config.setAppKey(context, appKey);
        Config.setAppSecret(context, appSecret);
        Config.setTtId(context, ttId);
        String registrationId = Config.getRegistrationId(context);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            Config.setRegistrationId(context, registrationId);
        }
        Intent intent = IntentUtil.createComandIntent(context, "registration");
        intent.putExtra("registration_id", registrationId);
        sendToApp(context, intent);
    }

    /**
     * Starts the app's push service with intent (restricted to the app's package).
     */
    public static void sendToApp(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            // no push service declared
        }
    }

    /**
     * The push gateway: "mtop.push.device.bindUser" binds the request's s_token to the
     * registered device and answers its push user token; other apis are unknown to it.
     */
    public static void sendAsynMtop(final Context context, final MtopProxyRequest request, final MtopProxyResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isRegistered(context)) {
                    handler.onFailure("ER_DEVICE_NOT_FOUND", "device not registered");
                    return;
                }
                if (!"mtop.push.device.bindUser".equals(request.getApi())) {
                    handler.onFailure("ER_API_NOT_FOUND", request.getApi());
                    return;
                }
                String sToken = request.getParam("s_token");
                if (sToken == null || sToken.length() == 0) {
                    handler.onFailure("ER_PARAM_S_TOKEN", "s_token == null");
                    return;
                }
                try {
                    JSONObject answer = new JSONObject();
                    answer.put("push_user_token", Config.getRegistrationId(context) + ":" + sToken);
                    handler.onSuccess(answer.toString());
                } catch (Exception e) {
                    handler.onFailure("ER_JSON", e.getMessage());
                }
            }
        });
    }
}
