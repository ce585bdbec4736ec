/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.LoadSdkFactoryRunnable: loads a
 * core built into the app itself (its classes are the app's own, its library in the app's lib).
 */
package com.uc.webview.export.utility;

import android.content.Context;

import com.uc.webview.export.extension.BreakpadConfig;
import com.uc.webview.export.internal.SDKFactory;

final class LoadSdkFactoryRunnable implements Runnable {
    final SetupTask task;
    final Context context;

    LoadSdkFactoryRunnable(SetupTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        SDKFactory.sClassLoader = SetupTask.class.getClassLoader();
        SetupTask.loadCoreLibrary((BreakpadConfig) task.options.get("BREAKPAD_CONFIG"), null, context);
    }
}
