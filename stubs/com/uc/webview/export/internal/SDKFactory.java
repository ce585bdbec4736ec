/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.SDKFactory: the SDK's state
 * while SetupTask looks for a U3 core, loads and initializes it (the options, flags, the chosen
 * core type, counters). No U3 core can be had here, so a setup ends on core type 2, the system's
 * web view that com.uc.webview.export.WebView hands on to.
 */
package com.uc.webview.export.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uc.webview.export.extension.NotAvailableUCListener;
import com.uc.webview.export.internal.interfaces.IGlobalSettings;

import java.util.HashMap;
import java.util.Map;

public final class SDKFactory {
    public static boolean sSetupStarted = false;
    public static int sWebViewPolicy = 1;
    public static boolean sMultiCoreType = false;
    public static ClassLoader sClassLoader;
    /** 0 none, 1 the core in the app, 2 a specified core, 3 the UC browser's core. */
    public static int sLoadType = 0;
    public static final Map<String, Object> sStatData = new HashMap<String, Object>();

    private static Context sContext;
    private static final Map<String, Object> sOptions = new HashMap<String, Object>();
    private static long sFlags;
    private static int sCoreType;
    private static int sAcMode;
    private static String sLoadInfo;
    private static boolean sInitialized;
    private static IGlobalSettings sGlobalSettings;
    private static NotAvailableUCListener sNotAvailableListener;
    private static Handler sHandler;

    private SDKFactory() {
    }

    public static synchronized void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return sContext;
    }

    public static synchronized void setOptions(Map<String, Object> options) {
        sOptions.putAll(options);
    }

    public static synchronized boolean hasKey(String key) {
        return sOptions.containsKey(key);
    }

    public static synchronized boolean getBoolean(String key, boolean defaultValue) {
        Object value = sOptions.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defaultValue;
    }

    public static synchronized void setFlag(long flag) {
        sFlags |= flag;
    }

    public static synchronized void clearFlag(long flag) {
        sFlags &= ~flag;
    }

    public static synchronized boolean hasFlag(long flag) {
        return (sFlags & flag) != 0;
    }

    public static synchronized void setCoreType(int coreType) {
        sCoreType = coreType;
    }

    public static synchronized int getCoreType() {
        return sCoreType;
    }

    public static synchronized void setAcMode(int mode) {
        sAcMode = mode;
    }

    public static synchronized void setLoadInfo(String info) {
        sLoadInfo = info;
    }

    public static synchronized String getLoadInfo() {
        return sLoadInfo;
    }

    public static synchronized void setNotAvailableUCListener(NotAvailableUCListener listener) {
        sNotAvailableListener = listener;
    }

    /** The main thread's handler; message 0 tells the listener that no U3 core is usable (arg1 why). */
    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    NotAvailableUCListener listener;
                    synchronized (SDKFactory.class) {
                        listener = sNotAvailableListener;
                    }
                    if (msg.what == 0 && listener != null) {
                        listener.onNotAvailableUC(msg.arg1);
                    }
                }
            };
        }
        return sHandler;
    }

    public static void runOnUiThread(Runnable task) {
        getHandler().post(task);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Before the core is initialized on the main thread. */
    public static synchronized void prepareInit() {
        sInitialized = false;
    }

    /** The core's main-thread part has run. */
    public static synchronized void afterUiInit() {
        sGlobalSettings = new MapSettings();
    }

    /** The core is ready: its web views may be made. */
    public static synchronized void postInit(Context context) {
        if (sContext == null) {
            setContext(context);
        }
        sInitialized = true;
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    /** The core's global switches; null while no core is initialized. */
    public static synchronized IGlobalSettings getGlobalSettings() {
        return sGlobalSettings;
    }

    /** Whether the package is installed. */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static final class MapSettings implements IGlobalSettings {
        private final Map<String, Object> values = new HashMap<String, Object>();

        @Override
        public synchronized void setStringValue(String key, String value) {
            values.put(key, value);
        }

        @Override
        public synchronized void setBoolValue(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public synchronized String getStringValue(String key) {
            Object value = values.get(key);
            return value == null ? null : value.toString();
        }

        @Override
        public synchronized boolean getBoolValue(String key) {
            return Boolean.TRUE.equals(values.get(key));
        }
    }
}
