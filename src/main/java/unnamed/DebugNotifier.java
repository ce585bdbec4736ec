/*
 * Holds one shared debugging flag that framework notifications switch and isDebugging reads. The
 * flag is false until a matching notification arrives.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

/**
 * Listens to "base_biz_enable_debugging": its bundle's "enable" (true when absent) switches the
 * debugging state that isDebugging reports.
 */
public final class DebugNotifier implements INotify {
    private static final DebugNotifier INSTANCE = new DebugNotifier();

    /**
     * Volatile, so a value written by the notifying thread is seen by any thread that calls
     * isDebugging.
     */
    private volatile boolean debugging;

    public static DebugNotifier getInstance() {
        return INSTANCE;
    }

    public boolean isDebugging() {
        return this.debugging;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("base_biz_enable_debugging".equals(notification.mId)) {
            Bundle data = notification.mBundleData;
            // A missing bundle turns debugging on, and so does a bundle without "enable"; only an
            // explicit false turns it off.
            this.debugging = data == null || data.getBoolean("enable", true);
        }
    }
}
