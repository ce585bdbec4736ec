/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.LoadCoreRunnable: loads the found
 * core's native library (with the crash reporter when the setup asked for one).
 */
package com.uc.webview.export.utility;

import android.content.Context;

import com.uc.webview.export.extension.BreakpadConfig;

final class LoadCoreRunnable implements Runnable {
    final SetupTask task;
    final String soDirPath;
    final Context context;

    LoadCoreRunnable(SetupTask task, String soDirPath, Context context) {
        this.task = task;
        this.soDirPath = soDirPath;
        this.context = context;
    }

    @Override
    public void run() {
        BreakpadConfig breakpad = SetupTask.loadedOptions == null ? null
                : (BreakpadConfig) SetupTask.loadedOptions.get("BREAKPAD_CONFIG");
        SetupTask.loadCoreLibrary(breakpad, soDirPath, context);
    }
}
