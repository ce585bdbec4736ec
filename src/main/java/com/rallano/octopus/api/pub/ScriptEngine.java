package com.rallano.octopus.api.pub;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import com.rallano.octopus.api.IScriptEngine;
import com.rallano.octopus.api.IScriptUi;
import com.rallano.octopus.api.pub.listener.CustomInfoGettable;
import com.rallano.octopus.api.pub.listener.LogListener;
import com.rallano.octopus.api.pub.listener.OnConfigResetListener;
import com.rallano.octopus.api.pub.listener.OnConfigSaveListener;
import com.rallano.octopus.api.pub.listener.OnEngineStartListener;
import com.rallano.octopus.api.pub.listener.OnHostApkUpdateListener;
import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.listener.OnUIPreparedListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the script engine. The engine is a separate program, a bound service reached through
 * {@link IScriptEngine}; every callback of the engine is handed to the app's listener on the main
 * thread (through the wrappers and tasks of this package).
 */
public final class ScriptEngine {
    /** The engine's service. */
    public static final String ENGINE_SERVICE = "com.rallano.octopus.engine.OctopusEngineService";
    /** The engine's script views, which run in this process. */
    public static final String ENGINE_UI = "com.rallano.octopus.engine.OctopusScriptUi";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static IScriptEngine engine;
    private static ServiceConnection connection;
    private static Context boundContext;
    private static int engineState = -1;
    private static LogListener logListener;
    private static IScriptUi ui;
    private static final List<EngineStartListenerWrapper> waiting = new ArrayList<>();

    private ScriptEngine() {
    }

    static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /** Hands the engine's start state to an OnEngineStartListener on the main thread. */
    static final class EngineStartListenerWrapper {
        final OnEngineStartListener listener;

        EngineStartListenerWrapper(OnEngineStartListener listener) {
            this.listener = listener;
        }

        void onEngineStarted(int state) {
            if (listener != null) {
                runOnMainThread(new EngineStartTask(this, listener, state));
            }
        }
    }

    private static Context context() {
        return FrameworkFacade.getInstance().getEnvironment().getApplicationContext();
    }

    /** The engine's script views; null when the engine program lends none. */
    private static IScriptUi ui() {
        if (ui == null) {
            try {
                ui = (IScriptUi) Class.forName(ENGINE_UI).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                return null;
            }
        }
        return ui;
    }

    /** True once the engine is bound and started. */
    public static boolean isEngineEnable() {
        return engine != null && engineState == ScriptEntry.ENGINE_START_SUCCESS;
    }

    /** The engine binder while bound (null before start and after destroy). */
    public static IScriptEngine getEngine() {
        return engine;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    /**
     * Binds the engine and starts it for this app; the listener gets ScriptEntry.ENGINE_START_*
     * (ENGINE_START_SERVICE_ERROR when the engine can't be bound).
     */
    public static void start(OnEngineStartListener listener, final CustomInfoGettable customInfo) {
        final EngineStartListenerWrapper wrapper = new EngineStartListenerWrapper(listener);
        if (engine != null) {
            wrapper.onEngineStarted(initEngine(customInfo));
            return;
        }
        synchronized (waiting) {
            waiting.add(wrapper);
            if (connection != null) {
                return;
            }
        }
        final Context ctx = context();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                engine = IScriptEngine.Stub.asInterface(service);
                int state = engine == null ? ScriptEntry.ENGINE_START_SERVICE_ERROR : initEngine(customInfo);
                notifyStarted(state);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                engine = null;
                engineState = -1;
            }
        };
        Intent intent = new Intent();
        intent.setClassName(ctx, ENGINE_SERVICE);
        boolean bound;
        try {
            bound = ctx.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (bound) {
            boundContext = ctx;
        } else {
            connection = null;
            notifyStarted(ScriptEntry.ENGINE_START_SERVICE_ERROR);
        }
    }

    private static int initEngine(CustomInfoGettable customInfo) {
        try {
            engineState = engine.init(customInfo == null ? null : new CustomInfoWrapper(null, customInfo));
        } catch (RemoteException | RuntimeException e) {
            engineState = ScriptEntry.ENGINE_START_SERVICE_ERROR;
        }
        return engineState;
    }

    private static void notifyStarted(int state) {
        List<EngineStartListenerWrapper> list;
        synchronized (waiting) {
            list = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (EngineStartListenerWrapper w : list) {
            w.onEngineStarted(state);
        }
    }

    /** Unbinds the engine. */
    public static void destroy() {
        if (connection != null && boundContext != null) {
            try {
                boundContext.unbindService(connection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        connection = null;
        boundContext = null;
        engine = null;
        engineState = -1;
    }

    /** The scripts that the engine has for a package (empty when it is not started). */
    public static List<ScriptEntry> getScriptList(String pkgName) throws RemoteException {
        IScriptEngine e = engine;
        if (e == null) {
            return new ArrayList<>();
        }
        List<ScriptEntry> list = e.getScriptList(pkgName);
        return list == null ? new ArrayList<ScriptEntry>() : list;
    }

    /** Runs a script; its start, log lines and finish (or error) reach the listener on the main thread. */
    public static void startPlugin(ScriptEntry entry, OnScriptRunningStateListener listener) {
        ScriptStateListenerWrapper wrapper = new ScriptStateListenerWrapper(listener);
        IScriptEngine e = engine;
        if (e == null) {
            wrapper.onScriptError(entry, "engine not started");
            return;
        }
        try {
            e.startScript(entry, wrapper, new LogListenerWrapper(new LogListener() {
                @Override
                public void onLog(String info) {
                    if (logListener != null) {
                        logListener.onLog(info);
                    }
                }
            }));
        } catch (RemoteException | RuntimeException ex) {
            wrapper.onScriptError(entry, String.valueOf(ex.getMessage()));
        }
    }

    public static void stopPlugin(ScriptEntry entry) {
        IScriptEngine e = engine;
        if (e == null) {
            return;
        }
        try {
            e.stopScript(entry);
        } catch (RemoteException ignored) {
        }
    }

    /** 0 ready, 2 broken, 3 downloading; 0 when the engine is not started. */
    public static int getScriptDownloadStatus(ScriptEntry entry) {
        IScriptEngine e = engine;
        try {
            return e == null ? 0 : e.getScriptStatus(entry);
        } catch (RemoteException ex) {
            return 0;
        }
    }

    public static void updateScriptEntry(ScriptEntry entry) {
        IScriptEngine e = engine;
        if (e == null) {
            return;
        }
        try {
            e.updateScriptEntry(entry);
        } catch (RemoteException ignored) {
        }
    }

    public static void saveConfigValues(final OnConfigSaveListener listener) {
        final boolean result = ui() != null && ui().saveConfig();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onConfigSaved(result);
            }
        });
    }

    public static void resetConfigValues(final OnConfigResetListener listener) {
        final boolean result = ui() != null && ui().resetConfig();
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onConfigReseted(result);
            }
        });
    }

    /**
     * The engine's views build the script's introduction and config settings from its folder; the
     * listener hears on the main thread, after the caller's own work, whether they were built.
     */
    public static void prepareScriptViews(final String scriptDir, final int width, final int height,
            final OnUIPreparedListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onUIPrepared(ui() != null && ui().prepare(context(), scriptDir, width, height));
            }
        });
    }

    public static boolean hasConfigSettingsView() {
        return ui() != null && ui().hasConfigSettingsView();
    }

    public static View getConfigSettingsView() {
        return ui() == null ? null : ui().getConfigSettingsView();
    }

    public static View getIntroductionView() {
        return ui() == null ? null : ui().getIntroductionView();
    }

    public static void initRetina() {
        setRetina(null, false);
    }

    public static void startRetina(String pkgName) {
        setRetina(pkgName, true);
    }

    public static void stopAllRetina() {
        setRetina(null, false);
    }

    public static void stopListenKeyEvent() {
        setRetina(null, false);
    }

    private static void setRetina(String pkgName, boolean on) {
        IScriptEngine e = engine;
        if (e == null) {
            return;
        }
        try {
            e.setRetina(pkgName, on);
        } catch (RemoteException ignored) {
        }
    }

    /**
     * Asks the engine for its newer package: the listener gets its path, or an error with the
     * engine's status (ScriptEntryStatus) and the type asked for.
     */
    public static void updateHostApk(final int type, final String source, final OnHostApkUpdateListener listener) {
        String path = null;
        int status = ScriptEntry.ScriptEntryStatus.STATUS_INIT_ERROR;
        try {
            if (engine != null) {
                path = engine.updateHostApk(type, source);
                status = ScriptEntry.ScriptEntryStatus.STATUS_NOT_NEED_TO_UPDATE;
            }
        } catch (RemoteException e) {
            status = ScriptEntry.ScriptEntryStatus.STATUS_DOWNLOAD_FAILED;
        }
        if (path != null) {
            listener.onRequestFinished(path);
        } else {
            listener.onRequestError(status, type);
        }
    }
}
