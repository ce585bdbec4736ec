/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.utility.Log: the SDK's log,
 * handed on to android.util.Log under the tag "ucsdk".
 */
package com.uc.webview.export.internal.utility;

public final class Log {
    private static final String TAG = "ucsdk";

    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(TAG, tag + ": " + message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(TAG, tag + ": " + message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(TAG, tag + ": " + message);
    }

    public static void e(String tag, String message, Throwable t) {
        android.util.Log.e(TAG, tag + ": " + message, t);
    }
}
