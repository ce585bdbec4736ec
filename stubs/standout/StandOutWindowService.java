/*
 * Stand-in for the StandOut floating-window library (standout.*), which no registry serves. The
 * static calls start the window service with a command (show, hide, close, close all, refresh);
 * the running service carries it out through its WindowHost (the app's window manager, which adds
 * and removes the windows' views through the WindowManager; the service sets it with setWindowHost). Windows shown, hidden or closed
 * are kept in the service's state (shown/hidden) so that a later show brings a hidden window back.
 * While the service runs, the static calls reach it from the main thread's queue, as the library's
 * startService calls do; otherwise they start it. Hiding all windows hides them (kept with their state
 * for the next show); closing all drops them.
 */
package standout;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StandOutWindowService extends Service {

    public static final String ACTION_SHOW = "standout.SHOW";
    public static final String ACTION_HIDE = "standout.HIDE";
    public static final String ACTION_CLOSE = "standout.CLOSE";
    public static final String ACTION_CLOSE_ALL = "standout.CLOSE_ALL";
    public static final String ACTION_HIDE_ALL = "standout.HIDE_ALL";
    public static final String ACTION_REFRESH = "standout.REFRESH";
    public static final String EXTRA_WINDOW = "standout.window";
    public static final String EXTRA_DATA = "standout.data";

    static final int SHOWN = 1;
    static final int HIDDEN = 2;

    static volatile boolean minimized;
    /** The window service that runs, null when none. */
    static volatile StandOutWindowService running;

    protected WindowHost windowHost;
    /** Each window class the service has, and whether it is shown or hidden. */
    protected final Map<Class<?>, Integer> windows = new LinkedHashMap<Class<?>, Integer>();

    public void setWindowHost(WindowHost host) {
        this.windowHost = host;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            handleCommand(intent);
        }
        return START_NOT_STICKY;
    }

    void handleCommand(Intent intent) {
        String action = intent.getAction();
        Class<?> window = windowClass(intent.getStringExtra(EXTRA_WINDOW));
        Bundle data = intent.getBundleExtra(EXTRA_DATA);
        if (ACTION_SHOW.equals(action) && window != null) {
            showWindow(window, data);
        } else if (ACTION_HIDE.equals(action) && window != null) {
            hideWindowNow(window);
        } else if (ACTION_CLOSE.equals(action) && window != null) {
            closeWindowNow(window);
        } else if (ACTION_CLOSE_ALL.equals(action)) {
            closeAll();
        } else if (ACTION_HIDE_ALL.equals(action)) {
            hideAll();
        } else if (ACTION_REFRESH.equals(action)) {
            for (Map.Entry<Class<?>, Integer> entry : new LinkedHashMap<Class<?>, Integer>(windows).entrySet()) {
                if (entry.getValue() == SHOWN) {
                    showWindow(entry.getKey(), null);
                }
            }
        }
    }

    Class<?> windowClass(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name, false, getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    protected void showWindow(Class<?> window, Bundle data) {
        windows.put(window, SHOWN);
        minimized = false;
        if (windowHost != null) {
            windowHost.show(window, data);
        }
    }

    protected void hideWindowNow(Class<?> window) {
        if (windows.containsKey(window)) {
            windows.put(window, HIDDEN);
        }
        if (windowHost != null) {
            windowHost.hide(window);
        }
        minimized = !windows.containsValue(SHOWN);
    }

    protected void closeWindowNow(Class<?> window) {
        windows.remove(window);
        if (windowHost != null) {
            windowHost.close(window);
        }
    }

    /**
     * Hides every window of the service; each keeps its state for its next show (the app calls it
     * before it shows the game's icon again, and the same game keeps its windows).
     */
    public void d() {
        hideAll();
    }

    protected void hideAll() {
        for (Map.Entry<Class<?>, Integer> entry : new LinkedHashMap<Class<?>, Integer>(windows).entrySet()) {
            if (entry.getValue() == SHOWN) {
                hideWindowNow(entry.getKey());
            }
        }
    }

    protected void closeAll() {
        windows.clear();
        if (windowHost != null) {
            windowHost.closeAll();
        }
    }

    public boolean isShown(Class<?> window) {
        Integer state = windows.get(window);
        return state != null && state == SHOWN;
    }

    @Override
    public void onDestroy() {
        closeAll();
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    // ---- the library's static calls ----

    static void send(Context context, Class<?> service, String action, Class<?> window, Bundle data) {
        final Intent intent = new Intent(context, service).setAction(action);
        if (window != null) {
            intent.putExtra(EXTRA_WINDOW, window.getName());
        }
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        final StandOutWindowService running = StandOutWindowService.running;
        if (running != null && running.getClass() == service) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    running.handleCommand(intent);
                }
            });
            return;
        }
        context.startService(intent);
    }

    /** Shows a window with its data. */
    public static void a(Context context, Class<?> service, Class<?> window, Bundle data) {
        send(context, service, ACTION_SHOW, window, data);
    }

    /** Shows a window. */
    public static void a(Context context, Class<?> service, Class<?> window) {
        send(context, service, ACTION_SHOW, window, null);
    }

    /** Closes a window. */
    public static void b(Context context, Class<?> service, Class<?> window) {
        send(context, service, ACTION_CLOSE, window, null);
    }

    /** Closes a window and what it opened. */
    public static void c(Context context, Class<?> service, Class<?> window) {
        send(context, service, ACTION_CLOSE, window, null);
    }

    /** Starts the window service. */
    public static void d(Context context, Class<?> service) {
        context.startService(new Intent(context, service));
    }

    public static void startFloatWindowWithBundle(Context context, Class<?> service, Class<?> window, Bundle data) {
        a(context, service, window, data);
    }

    public static void openWindow(Context context, Class<?> service, Class<?> window) {
        a(context, service, window);
    }

    public static void hideWindow(Context context, Class<?> service, Class<?> window) {
        send(context, service, ACTION_HIDE, window, null);
    }

    public static void closeWindow(Context context, Class<?> service, Class<?> window) {
        b(context, service, window);
    }

    public static void closeFloatWindowWithStack(Context context, Class<?> service, Class<?> window) {
        c(context, service, window);
    }

    public static void stopFloatWindowOf(Context context, Class<?> service, Class<?> window) {
        b(context, service, window);
    }

    public static void closeAllWindows(Context context, Class<?> service) {
        send(context, service, ACTION_CLOSE_ALL, null, null);
    }

    /** Hides every shown window, kept for its next show. */
    public static void hideAllWindows(Context context, Class<?> service) {
        send(context, service, ACTION_HIDE_ALL, null, null);
    }

    public static void hideAllFloatWindows(Context context, Class<?> service) {
        hideAllWindows(context, service);
    }

    /** Closes a window of the running service. */
    public static void closeWindow(Context context, Class<?> window) {
        StandOutWindowService service = running;
        if (service != null) {
            service.closeWindowNow(window);
        }
    }

    public static void closeFloatWindow(Context context, Class<?> window) {
        closeWindow(context, window);
    }

    /** Hides a window of the running service. */
    public static void hideWindow(Context context, Class<?> window) {
        StandOutWindowService service = running;
        if (service != null) {
            service.hideWindowNow(window);
        }
    }

    /** Shows the running service's shown windows again (their content changed). */
    public static void refreshFloatWindows(Context context) {
        StandOutWindowService service = running;
        if (service != null) {
            send(context, service.getClass(), ACTION_REFRESH, null, null);
        }
    }

    /** Whether every window is hidden (minimized). */
    public static boolean isMinimized() {
        return minimized;
    }

    /** Shows a window after the current events have run. */
    public static void startFloatWindowDelayed(final Context context, final Class<?> service, final Class<?> window) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a(context, service, window);
            }
        });
    }

    /** The command with which a window closes its message bubble. */
    public static final int COMMAND_HIDE_MESSAGE = 51;

    /** Tells a window of the running service to close its message bubble. */
    public static void hideMessageWindow(Context context, Class<?> service, Class<?> window, Class<?> from) {
        StandOutWindowService running = StandOutWindowService.running;
        if (running != null && running.getClass() == service && running.windowHost != null) {
            running.windowHost.command(window, COMMAND_HIDE_MESSAGE, null);
        }
    }

    /** Starts the window service and shows the window. */
    public static void startFloatWindow(Context context, Class<?> service, Class<?> window) {
        d(context, service);
        a(context, service, window);
    }

    /** Shows a window of the running service. */
    public static void openFloatWindow(Context context, Class<?> window) {
        StandOutWindowService service = running;
        if (service != null) {
            a(context, service.getClass(), window);
        }
    }

    /** Shows a window of the running service after the current events have run. */
    public static void startFloatWindowDelayed(Context context, Class<?> window) {
        StandOutWindowService service = running;
        if (service != null) {
            startFloatWindowDelayed(context, service.getClass(), window);
        }
    }

    public static void showWindow(Context context, Class<?> service, Class<?> window) {
        a(context, service, window);
    }

    public static void showWindow(Context context, Class<?> service, Class<?> window, Bundle data) {
        a(context, service, window, data);
    }

    /** Closes a window of the running service (a dialog that is done). */
    public static void dismissWindow(Context context, Class<?> window) {
        closeWindow(context, window);
    }
}
