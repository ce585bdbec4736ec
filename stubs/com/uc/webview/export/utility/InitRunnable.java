/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.InitRunnable: the core's
 * initialization on the main thread once it is loaded; the setup thread waits for done, then
 * rethrows error if it failed. The setup's "init" callback hears it.
 */
package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.SDKFactory;

final class InitRunnable implements Runnable {
    final SetupTask task;
    final Context context;
    volatile boolean done;
    volatile Throwable error;

    InitRunnable(SetupTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            SDKFactory.setContext(context);
            SDKFactory.setCoreType(WebView.CORE_TYPE_U3);
            ValueCallback<SetupTask> init = task.eventCallbacks[2];
            if (init != null) {
                init.onReceiveValue(task);
            }
        } catch (Throwable t) {
            error = t;
        } finally {
            done = true;
        }
    }
}
