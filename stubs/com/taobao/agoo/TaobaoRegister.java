/*
 * Stand-in for the Agoo push SDK (com.taobao.agoo), which no registry serves. registerXIAOMI keeps
 * the vendor channel's keys; deliverMessage is what the push server does: it hands the app's push
 * service (declared with IntentUtil.ACTION_RECEIVE) a message with its body, id, task id and
 * source, as the command "message".
 */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

import org.android.agoo.client.BaseRegistrar;
import org.android.agoo.intent.IntentUtil;

public class TaobaoRegister {

    public static void registerXIAOMI(Context context, String appId, String appSecret) {
        context.getApplicationContext().getSharedPreferences("agoo_registrar", Context.MODE_PRIVATE).edit()
                .putString("xiaomi_app_id", appId).putString("xiaomi_app_secret", appSecret).apply();
    }

    /**
     * The intent that deliverMessage starts the app's push service with.
     */
    public static Intent buildMessageIntent(Context context, String id, String body, String source) {
        Intent intent = IntentUtil.createComandIntent(context, "message");
        intent.putExtra("id", id);
        intent.putExtra("task_id", id);
        intent.putExtra("body", body);
        intent.putExtra("message_source", source);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public static void deliverMessage(Context context, String id, String body, String source) {
        BaseRegistrar.sendToApp(context, buildMessageIntent(context, id, body, source));
    }
}
