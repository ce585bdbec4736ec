/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.SetupThread: the thread that runs
 * the setup tasks one after another (SetupTask.start).
 */
package com.uc.webview.export.utility;

import android.os.Handler;
import android.os.HandlerThread;

final class SetupThread extends HandlerThread {
    private final SetupTask firstTask;

    SetupThread(String name, SetupTask firstTask) {
        super(name);
        this.firstTask = firstTask;
    }

    @Override
    protected void onLooperPrepared() {
        new Handler(getLooper()).post(firstTask);
    }
}
