/*
 * A Runnable that, when run, obtains the framework notification named base_biz_sd_card_eject and
 * sends it through the FrameworkFacade environment. The receiver passed to the constructor is only
 * stored.
 */
package unnamed;

import cn.brivovia.framework.adapter.BroadcastManager;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

public final class SdCardEjectRunnable implements Runnable {

    final BroadcastManager.ExternalStorageReceiver receiver;

    public SdCardEjectRunnable(BroadcastManager.ExternalStorageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        Notification notification = Notification.obtain("base_biz_sd_card_eject");
        FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
    }

}
