/*
 * Registers the app's external storage receiver once per process. The static flag is read and set
 * under the class lock, so repeated or concurrent calls to register add only one receiver. That
 * receiver posts an SdCardEjectRunnable to the main thread for each media broadcast it gets.
 */
package cn.brivovia.framework.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import unnamed.SdCardEjectRunnable;

/**
 * The app's system broadcast receivers, registered once at start. The external storage receiver
 * turns a removed or unmounted SD card into the "base_biz_sd_card_eject" notification.
 */
public final class BroadcastManager {
    /**
     * Set before the receiver is registered and never cleared, so later calls return at once.
     */
    private static boolean registered;

    private BroadcastManager() {
    }

    public static synchronized void register(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry file: data, and a filter without a data scheme does not match
        // intents that carry data.
        filter.addDataScheme("file");
        // The application context keeps the receiver registered beyond any single activity.
        context.getApplicationContext().registerReceiver(new ExternalStorageReceiver(), filter);
    }

    public static final class ExternalStorageReceiver extends BroadcastReceiver {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast posts one runnable, so a card removal that sends several of
            // these actions posts several runnables.
            this.handler.post(new SdCardEjectRunnable(this));
        }
    }
}
