package unnamed;

import cn.brivovia.agoo.adapt.AgooPushObserverService;

import com.taobao.agoo.IBindAlias;

/**
 * The result of binding the device's uuid as push alias: success connects the service; a
 * failure is retried by a restart up to three times, then the service is failed.
 */
public final class AliasBindCallback implements IBindAlias {
    final AgooPushObserverService service;

    public AliasBindCallback(AgooPushObserverService service) {
        this.service = service;
    }

    @Override
    public final void onSuccess() {
        StatisticsTracker.getInstance().trackEvent("agoobindsuccess", null);
        AgooPushObserverService.setServiceState(service, AgooPushObserverService.ServiceState.stateConnected);
    }

    @Override
    public final void onFailure(String errorCode, String message) {
        StatisticsTracker.getInstance().trackEvent("agoobindfail", errorCode);
        if (AgooPushObserverService.incrementFailureCount(service) < 3) {
            AgooPushObserverService.setServiceState(service, AgooPushObserverService.ServiceState.stateRetry);
            AgooPushObserverService.restartPush(service);
        } else {
            AgooPushObserverService.setServiceState(service, AgooPushObserverService.ServiceState.stateFailed);
        }
    }
}
