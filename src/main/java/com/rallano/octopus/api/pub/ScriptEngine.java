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

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static IScriptEngine engine;
    private static ServiceConnection connection;
    private static Context boundContext;
    private static int engineState = -1;
    private static LogListener logListener;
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
        boolean ok;
        try {
            ok = engine != null && engine.saveConfig();
        } catch (RemoteException e) {
            ok = false;
        }
        final boolean result = ok;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onConfigSaved(result);
            }
        });
    }

    public static void resetConfigValues(final OnConfigResetListener listener) {
        boolean ok;
        try {
            ok = engine != null && engine.resetConfig();
        } catch (RemoteException e) {
            ok = false;
        }
        final boolean result = ok;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onConfigReseted(result);
            }
        });
    }

    /**
     * The engine of this build draws no views of its own for a script: the listener is told that
     * nothing was prepared, and the views below are null.
     */
    public static void prepareScriptViews(String scriptDir, int width, int height, final OnUIPreparedListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onUIPrepared(false);
            }
        });
    }

    public static boolean hasConfigSettingsView() {
        return false;
    }

    public static View getConfigSettingsView() {
        return null;
    }

    public static View getIntroductionView() {
        return null;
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

    /** This engine updates no host APK: the listener gets an error with the type asked for. */
    public static void updateHostApk(final int type, String source, final OnHostApkUpdateListener listener) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onRequestError(-1, type);
            }
        });
    }
}
