package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Shows the custom toasts one at a time, each for its duration, in the order they were asked for.
 */
public final class ToastManager {
    private static ToastManager instance;

    public final LinkedList<CustomToast> toastQueue = new LinkedList<CustomToast>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomToast showing;

    private ToastManager() {
    }

    public static synchronized ToastManager getInstance() {
        if (instance == null) {
            instance = new ToastManager();
        }
        return instance;
    }

    /** Shows the first queued toast, unless one is on screen. */
    public final void showNext() {
        if (this.showing != null || this.toastQueue.isEmpty()) {
            return;
        }
        final CustomToast toast = this.toastQueue.poll();
        try {
            toast.windowManager.addView(toast.view, toast.layoutParams);
        } catch (Exception e) {
            Logger.logError();
            showNext();
            return;
        }
        this.showing = toast;
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                remove(toast);
            }
        }, toast.duration);
    }

    /** Takes a toast away, queued or on screen; the next one then shows. */
    public final void remove(CustomToast toast) {
        if (this.toastQueue.remove(toast)) {
            return;
        }
        if (this.showing == toast) {
            try {
                toast.windowManager.removeView(toast.view);
            } catch (Exception e) {
                Logger.logError();
            }
            this.showing = null;
            showNext();
        }
    }
}
