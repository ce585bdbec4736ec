package cn.brivovia.agoo.wrap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.agoo.adapt.AgooPushObserverService;

/**
 * Receives system events (boot, network change) for the push SDK and makes sure the push
 * observer service runs.
 */
public class SystemReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, AgooPushObserverService.class));
        } catch (RuntimeException e) {
            // background start refused; the next app start runs it
        }
    }
}
