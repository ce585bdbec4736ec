package unnamed;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground: it counts the app's started activities (their
 * onStart/onStop report here) and tells its content listeners when the app comes to the
 * foreground (first one started) or goes to the background (last one stopped).
 */
public final class NotificationCenter {
    private static final NotificationCenter INSTANCE = new NotificationCenter();

    private final Set<Activity> started = new HashSet<Activity>();
    private final CopyOnWriteArrayList<ContentListener> listeners = new CopyOnWriteArrayList<ContentListener>();

    public interface ContentListener {
        void onAppIntoForeground();

        void onAppIntoBackground();
    }

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    public void onActivityStart(Activity activity) {
        boolean cameForward;
        synchronized (this.started) {
            boolean wasEmpty = this.started.isEmpty();
            cameForward = this.started.add(activity) && wasEmpty;
        }
        if (cameForward) {
            for (ContentListener listener : this.listeners) {
                listener.onAppIntoForeground();
            }
        }
    }

    public void onActivityStop(Activity activity) {
        boolean wentBack;
        synchronized (this.started) {
            wentBack = this.started.remove(activity) && this.started.isEmpty();
        }
        if (wentBack) {
            for (ContentListener listener : this.listeners) {
                listener.onAppIntoBackground();
            }
        }
    }

    /** An activity outside the base activities reports its start here. */
    public void register(Activity activity) {
        onActivityStart(activity);
    }

    public void unregister(Activity activity) {
        onActivityStop(activity);
    }

    public void register(ContentListener listener) {
        addListener(listener);
    }

    public void addListener(ContentListener listener) {
        this.listeners.addIfAbsent(listener);
    }

    public void registerListener(ContentListener listener) {
        addListener(listener);
    }

    public void removeListener(ContentListener listener) {
        this.listeners.remove(listener);
    }

    /** True while one of the app's activities is started (the app is in the foreground). */
    public boolean isEnabled() {
        synchronized (this.started) {
            return !this.started.isEmpty();
        }
    }

    /** Chat stays active while the app is in the foreground. */
    public boolean isChatActive() {
        return isEnabled();
    }
}
