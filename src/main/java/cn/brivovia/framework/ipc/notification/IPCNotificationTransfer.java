package cn.brivovia.framework.ipc.notification;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;

/**
 * Sends a notification from another process (a service's) to the framework's listeners. Every
 * component of this app runs in its one process, so the notification is handed to the framework's
 * Environment there; the bundle carries its id under KEY_ID.
 */
public final class IPCNotificationTransfer {
    public static final String KEY_ID = "ipc_notification_id";

    private IPCNotificationTransfer() {
    }

    public static Bundle buildBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        return bundle;
    }

    public static void sendNotification(String id) {
        sendNotification(buildBundle(id));
    }

    public static void sendNotification(String id, Bundle data) {
        Bundle bundle = buildBundle(id);
        if (data != null) {
            bundle.putAll(data);
        }
        sendNotification(bundle);
    }

    public static void sendNotification(String id, String key, Parcelable value) {
        Bundle bundle = buildBundle(id);
        bundle.putParcelable(key, value);
        sendNotification(bundle);
    }

    public static void sendNotification(String id, String key, int value) {
        Bundle bundle = buildBundle(id);
        bundle.putInt(key, value);
        sendNotification(bundle);
    }

    /** Sends the notification whose id the bundle holds (buildBundle), with the bundle as data. */
    public static void sendNotification(Bundle bundle) {
        String id = bundle.getString(KEY_ID);
        if (id == null || FrameworkFacade.getInstance().getEnvironment() == null) {
            return;
        }
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(id, bundle));
    }
}
