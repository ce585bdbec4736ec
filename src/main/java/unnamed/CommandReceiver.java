package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.brivovia.agoo.adapt.AgooPushObserverService;

/**
 * Hears the push broadcasts inside the app for AgooPushObserverService: once the device is
 * registered the alias is bound (a restart of the push); an error fails the service.
 */
public final class CommandReceiver extends BroadcastReceiver {
    final AgooPushObserverService service;

    public CommandReceiver(AgooPushObserverService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !"cn.brivovia.agoopush".equals(intent.getAction())) {
            return;
        }
        String command = intent.getStringExtra("command");
        if ("registered".equals(command)) {
            AgooPushObserverService.restartPush(service);
        } else if ("error".equals(command)) {
            AgooPushObserverService.setServiceState(service, AgooPushObserverService.ServiceState.stateFailed);
        }
    }
}
