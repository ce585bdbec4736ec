package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Posts a notification of the app under its id (a later one with the same id replaces it).
 */
public final class NotificationManagerHelper {
    private NotificationManagerHelper() {
    }

    public static void postNotification(int id, Notification notification) {
        NotificationManager manager = (NotificationManager) BrivoViaClientApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(id, notification);
        }
    }
}
