/*
 * Keeps two maps, windows by class hashCode and their attached views by window id, plus two flags
 * on each view (attached to the WindowManager, shown) that every add and remove keeps in step.
 * show builds the window and its view on first use and then drives the window's callbacks and the
 * WindowManager; hide detaches but keeps both, while close forgets both so the next show starts
 * over. Commands go to windows directly, or are posted to the main-thread handler by the
 * sendMessage family.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import cn.brivovia.floating.FloatWindowService;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import standout.StandOutLayoutParams;
import standout.WindowHost;

/**
 * The window manager of FloatWindowService (its field p): creates each FloatWindow once, keyed by
 * its class's hashCode, adds, lays out and removes the windows' views through the WindowManager,
 * and passes commands and messages to the windows.
 */
public class WindowContext implements WindowHost {

    /**
     * Cast in the constructor, so the context passed in must be a FloatWindowService.
     */
    public final FloatWindowService service;
    public final Context context;
    /** The created windows by their class's hashCode. */
    public final Map<Integer, FloatWindow> windows = new LinkedHashMap<Integer, FloatWindow>();
    /**
     * Each window's view by window id; an entry exists from the window's first show until close.
     */
    final Map<Integer, AttachedWindow> views = new HashMap<Integer, AttachedWindow>();
    private final WindowManager windowManager;
    /**
     * Bound to the main looper, so posted messages are delivered on the UI thread whichever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The view shown most recently, handed to the next window's onPrepareShow; close clears it
     * when that view goes.
     */
    private AttachedWindow lastShown;

    public WindowContext(Context service) {
        this.service = (FloatWindowService) service;
        this.context = service;
        this.windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Creates the window only when none is cached under the class's hashCode, so later calls get
     * the same instance.
     */
    FloatWindow obtain(Class<?> cls) {
        FloatWindow window = windows.get(cls.hashCode());
        if (window == null) {
            window = create(cls);
            windows.put(cls.hashCode(), window);
        }
        return window;
    }

    private FloatWindow create(Class<?> cls) {
        try {
            // Takes the first declared constructor with two parameters whose first accepts a
            // WindowContext, and calls it with this and the class's hashCode, so the second
            // parameter must take an int. Private constructors work thanks to setAccessible; any
            // reflective failure becomes an IllegalStateException.
            for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                if (types.length == 2 && types[0].isAssignableFrom(WindowContext.class)) {
                    constructor.setAccessible(true);
                    return (FloatWindow) constructor.newInstance(this, cls.hashCode());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot create window " + cls.getName(), e);
        }
        throw new IllegalStateException("no window constructor in " + cls.getName());
    }

    /** Shows the window of the class, creating it on first use. */
    @Override
    public void show(Class<?> cls, Bundle data) {
        FloatWindow window = obtain(cls);
        AttachedWindow view = views.get(window.id);
        // New data replaces the window's arguments even when it is already shown; without data the
        // earlier arguments stay.
        if (data != null) {
            window.arguments = data;
            if (data.containsKey("param_window_index")) {
                window.windowIndex = data.getInt("param_window_index");
            }
        }
        // First show only: the view is registered and linked to the window before
        // onCreateAndAttachView, and the layout params are requested once and reused on later
        // shows.
        if (view == null) {
            view = new AttachedWindow(service, window);
            views.put(window.id, view);
            window.view = view;
            window.onCreateAndAttachView(view);
            // A window names its content root container or rootView; the base classes read container.
            if (window.container == null) {
                window.container = window.rootView != null ? window.rootView : view;
            }
            view.params = window.onRequestLayoutParams();
        }
        // An already shown window only gets onReShown; flags and layout are not applied again.
        if (view.shown) {
            window.onReShown(view, data);
            return;
        }
        // Flags are asked for on every show, and applyFlags turns them into the focusable bit of
        // the params before they reach the WindowManager.
        view.flags = window.onRequestWindowFlags();
        window.onPrepareShow(view, lastShown);
        applyFlags(view);
        // Adds the view unless it is still attached, in which case only its layout is updated.
        if (view.attached) {
            windowManager.updateViewLayout(view, view.params);
        } else {
            windowManager.addView(view, view.params);
            view.attached = true;
        }
        view.shown = true;
        lastShown = view;
        window.onShown(view, data);
        // Laid out once more after onShown, so changes the window made to its params there reach
        // the screen.
        if (view.attached && view.params != null) {
            windowManager.updateViewLayout(view, view.params);
        }
    }

    /** Shows the window, then sends it the command with the data. */
    public void show(Class<?> cls, int command, Bundle data) {
        // Showing first makes sure the window exists, so sendCommand's lookup finds it.
        show(cls, data);
        sendCommand(cls, command, data);
    }

    private void applyFlags(AttachedWindow view) {
        if (view.params == null) {
            return;
        }
        // Example: flags with NOT_FOCUSABLE and navigable false set FLAG_NOT_FOCUSABLE; the same
        // flags with navigable true clear it, so the window can take key input.
        if ((view.flags & WindowFlags.NOT_FOCUSABLE) != 0 && !view.navigable) {
            view.params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            view.params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
    }

    @Override
    public void hide(Class<?> cls) {
        FloatWindow window = windows.get(cls.hashCode());
        AttachedWindow view = window == null ? null : views.get(window.id);
        // Nothing happens for a class never shown, already closed, or already hidden.
        if (view == null || !view.shown) {
            return;
        }
        view.shown = false;
        window.onHidden(view);
        // The view leaves the screen but is kept, with its window, for the next show.
        if (view.attached) {
            windowManager.removeView(view);
            view.attached = false;
        }
    }

    @Override
    public void close(Class<?> cls) {
        // Removed from both maps first, so a later show builds a fresh window and view; a window
        // created but never shown has no view and gets no onClosed.
        FloatWindow window = windows.remove(cls.hashCode());
        if (window == null) {
            return;
        }
        AttachedWindow view = views.remove(window.id);
        if (view != null) {
            view.shown = false;
            window.onClosed(view);
            if (view.attached) {
                windowManager.removeView(view);
                view.attached = false;
            }
            if (lastShown == view) {
                lastShown = null;
            }
        }
    }

    @Override
    public void closeAll() {
        // Iterates a copy because close removes from windows, in the map's creation order. A
        // window's own class matches its key because create instantiates that very class.
        for (FloatWindow window : new ArrayList<FloatWindow>(windows.values())) {
            close(window.getClass());
        }
    }

    public FloatWindow getWindow(Class<?> cls) {
        return windows.get(cls.hashCode());
    }

    /**
     * These id lookups return null before the window's first show or after close.
     */
    public AttachedWindow getWindow(int id) {
        return views.get(id);
    }

    public AttachedWindow getAttachedWindow(int id) {
        return views.get(id);
    }

    public AttachedWindow findWindow(int id) {
        return views.get(id);
    }

    /** Closes the window with that id. */
    public void removeWindow(int id) {
        // Goes through close by the window's class, so both maps and lastShown are updated as with
        // close.
        AttachedWindow view = views.get(id);
        if (view != null) {
            close(view.window.getClass());
        }
    }

    public void updateWindowLayout(int id, StandOutLayoutParams params) {
        updateViewLayout(id, params);
    }

    public boolean isShowing(Class<?> cls) {
        return containsWindow(cls);
    }

    /** Whether the window of the class is showing. */
    public boolean containsWindow(Class<?> cls) {
        // True only while shown: a hidden window still exists but counts as not showing.
        FloatWindow window = windows.get(cls.hashCode());
        AttachedWindow view = window == null ? null : views.get(window.id);
        return view != null && view.shown;
    }

    /** Passes the command to the window of the class, if it exists. */
    public boolean sendCommand(Class<?> cls, int command, Bundle bundle) {
        FloatWindow window = windows.get(cls.hashCode());
        // False when no window of the class was created; otherwise whatever the window's
        // onReceiveCommand answers.
        return window != null && window.onReceiveCommand(command, bundle);
    }

    /** Passes the command to every window. */
    public void sendCommand(int command, Bundle bundle) {
        broadcastCommand(command, bundle);
    }

    public void broadcastCommand(int command, Bundle bundle) {
        // Copy, since a window handling a command may close windows; the answers are ignored.
        for (FloatWindow window : new ArrayList<FloatWindow>(windows.values())) {
            window.onReceiveCommand(command, bundle);
        }
    }

    @Override
    public void command(Class<?> cls, int command, Bundle data) {
        sendCommand(cls, command, data);
    }

    public void sendEvent(Class<?> cls, int command, Bundle bundle) {
        sendCommand(cls, command, bundle);
    }

    /** Like sendCommand, but delivered from the main thread's queue. */
    public void sendMessage(final Class<?> cls, final int command, final Bundle bundle) {
        // The class is looked up when the post runs, so a window closed in between gets nothing.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sendCommand(cls, command, bundle);
            }
        });
    }

    /** Delivers the message to the window with that id. */
    public void sendMessage(final int id, final int command, final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The id is also looked up at run time; a view gone by then means the message is
                // dropped.
                AttachedWindow view = views.get(id);
                if (view != null) {
                    view.window.onReceiveCommand(command, bundle);
                }
            }
        });
    }

    public void sendWindowMessage(Class<?> cls, int command, Bundle bundle) {
        sendMessage(cls, command, bundle);
    }

    /** Delivers the message to every window, from the main thread's queue. */
    public void sendWindowMessage(final int command, final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                broadcastCommand(command, bundle);
            }
        });
    }

    public void updateViewLayout(int id, StandOutLayoutParams params) {
        AttachedWindow view = views.get(id);
        // An unknown id or null params are ignored. For a detached view the params are still
        // stored, and its next show uses them.
        if (view == null || params == null) {
            return;
        }
        view.params = params;
        applyFlags(view);
        if (view.attached) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public void updateWindow(int id, StandOutLayoutParams params) {
        updateViewLayout(id, params);
    }

    public void updateLayout(int id, StandOutLayoutParams params) {
        updateViewLayout(id, params);
    }

    /** The drag of the window ended. */
    public void endMove(int id) {
        AttachedWindow view = views.get(id);
        if (view != null) {
            view.touchInfo.moving = false;
            view.touchInfo.longPressed = false;
        }
    }

    /** Adds a view of a window's own straight to the WindowManager (or lays it out again). */
    public void addView(View view, WindowManager.LayoutParams params) {
        // An AttachedWindow keeps its bookkeeping: StandOutLayoutParams become its stored params
        // and it is marked attached and shown, but no window callback runs and lastShown is
        // unchanged.
        if (view instanceof AttachedWindow) {
            AttachedWindow window = (AttachedWindow) view;
            if (params instanceof StandOutLayoutParams) {
                window.params = (StandOutLayoutParams) params;
            }
            if (window.attached) {
                windowManager.updateViewLayout(view, params);
            } else {
                windowManager.addView(view, params);
                window.attached = true;
            }
            window.shown = true;
            return;
        }
        // Any other view goes straight to the WindowManager and is not tracked here.
        windowManager.addView(view, params);
    }

    public void removeView(View view) {
        // Mirror of addView: a tracked view is detached only if attached and is marked not shown,
        // without onHidden.
        if (view instanceof AttachedWindow) {
            AttachedWindow window = (AttachedWindow) view;
            if (window.attached) {
                windowManager.removeView(view);
                window.attached = false;
            }
            window.shown = false;
            return;
        }
        windowManager.removeView(view);
    }
}
