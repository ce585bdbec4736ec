package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/** Last clean-up when the app exits: the notifications it posted go away with the process. */
public final class AppCleaner {
    private AppCleaner() {
    }

    public static void clean() {
        Context context = BrivoViaClientApplication.getInstance();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
