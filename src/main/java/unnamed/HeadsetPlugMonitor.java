package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.SoftReference;

/**
 * Process-wide singleton; the context passed on the first call is kept for all later callers.
 */
public class HeadsetPlugMonitor {
    private static volatile HeadsetPlugMonitor instance;
    /**
     * Last reported state. It stays false until a broadcast after the skipped first one.
     */
    public static boolean headsetPlugged = false;
    public Context context;
    /**
     * Held softly, so the listener can be collected, after which it is silently not called.
     */
    public SoftReference<HeadsetListener> listenerRef;
    public HeadsetPlugMonitor.HeadsetPlugReceiver receiver;

    public static HeadsetPlugMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (HeadsetPlugMonitor.class) {
                if (instance == null) {
                    instance = new HeadsetPlugMonitor(context);
                }
            }
        }
        return instance;
    }

    public static boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    private HeadsetPlugMonitor(Context context) {
        this.context = context;
    }

    public final HeadsetPlugMonitor setListener(HeadsetListener listener) {
        // The old reference is cleared before it is replaced. Returns this for chaining.
        if (this.listenerRef != null) {
            this.listenerRef.clear();
        }
        this.listenerRef = new SoftReference<>(listener);
        return this;
    }

    public interface HeadsetListener {
        void onHeadsetIn(boolean plugged);
    }

    public final class HeadsetPlugReceiver extends BroadcastReceiver {
        // The first (sticky) broadcast delivered on registration is ignored
        boolean skipFirst = true;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (this.skipFirst) {
                this.skipFirst = false;
                return;
            }
            // Intents without "state" are ignored. A state of 0 clears the flag and 1 sets it; any
            // other value leaves the flag unchanged, but the listener is still called.
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG") && intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetPlugged = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetPlugged = true;
                }
                if (HeadsetPlugMonitor.this.listenerRef != null) {
                    HeadsetListener listener = HeadsetPlugMonitor.this.listenerRef.get();
                    if (listener != null) {
                        listener.onHeadsetIn(headsetPlugged);
                        return;
                    }
                }
            }
        }
    }
}
