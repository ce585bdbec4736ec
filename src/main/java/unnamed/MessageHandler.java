/*
 * Runs the push service's start, restart and stop steps on the main thread. Each step reads the
 * service's current state and moves it to the next. A message's what holds the PushMessage code
 * minus one, so one is added back before matching. Start moves an idle service to registering.
 * Restart moves it to binding unless it is already binding or closed. Stop passes through stopping
 * to closed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.brivovia.agoo.adapt.AgooPushObserverService;
import cn.brivovia.agoo.adapt.AgooPushObserverService.PushMessage;
import cn.brivovia.agoo.adapt.AgooPushObserverService.ServiceState;

/**
 * The steps of AgooPushObserverService (message "what" is the PushMessage code minus one):
 * start registers the device, restart binds the alias once registered, stop closes.
 */
public final class MessageHandler extends Handler {
    final AgooPushObserverService service;

    public MessageHandler(AgooPushObserverService service) {
        // The main looper makes every step run on the UI thread, whichever thread posts the
        // message.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The state is read once, before the switch, and every case compares against this value.
        int state = AgooPushObserverService.getServiceState(service);
        switch (msg.what + 1) {
            case PushMessage.msgStartService:
                // Only an idle service starts; a running one keeps its state.
                if (state == ServiceState.stateIdle) {
                    AgooPushObserverService.setServiceState(service, ServiceState.stateRegistering);
                    AgooPushObserverService.registerPush(service);
                }
                break;
            case PushMessage.msgRestartService:
                // A restart while binding or after closing is ignored, so a repeated restart does
                // not bind twice. Otherwise the restart count goes up before binding.
                if (state != ServiceState.stateBinding && state != ServiceState.stateClosed) {
                    AgooPushObserverService.incrementRestartCount(service);
                    AgooPushObserverService.setServiceState(service, ServiceState.stateBinding);
                    AgooPushObserverService.bindPush(service);
                }
                break;
            case PushMessage.msgStopService:
                // The state is stopping while stopSelf runs and then becomes closed, which later
                // restarts check.
                AgooPushObserverService.setServiceState(service, ServiceState.stateStopping);
                service.stopSelf();
                AgooPushObserverService.setServiceState(service, ServiceState.stateClosed);
                break;
            // Codes with no matching case do nothing.
            default:
                break;
        }
    }
}
