package cn.brivovia.agoo.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.agoo.adapt.BrivoViaIntentService;

/**
 * Receives the push SDK's registration results and hands them to the app's push service
 * (BrivoViaIntentService), extras unchanged.
 */
public class RegistrationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent forward = new Intent(intent);
        forward.setClass(context, BrivoViaIntentService.class);
        context.startService(forward);
    }
}
