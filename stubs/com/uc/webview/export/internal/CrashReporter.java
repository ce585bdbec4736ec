/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.CrashReporter: the U3 core's
 * native crash reporter, set up with the folder of its reports and started once the core runs.
 */
package com.uc.webview.export.internal;

import android.content.Context;

import com.uc.webview.export.extension.BreakpadConfig;

import java.io.File;

public final class CrashReporter {
    private static File sLogsDir;
    private static boolean sStarted;

    private CrashReporter() {
    }

    public static synchronized void setup(Context context, String libPath, BreakpadConfig config) {
        String folder = config.crashLogsFolderName == null ? "crash" : config.crashLogsFolderName;
        sLogsDir = new File(context.getFilesDir(), folder);
        sLogsDir.mkdirs();
    }

    public static synchronized void start() {
        sStarted = sLogsDir != null;
    }

    public static synchronized boolean isStarted() {
        return sStarted;
    }
}
