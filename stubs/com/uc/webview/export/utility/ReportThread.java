/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.ReportThread: reports, off the
 * setup thread, that a specified core's loading crashed before (the code InitCrashImprover gives).
 */
package com.uc.webview.export.utility;

import com.uc.webview.export.internal.interfaces.IWaStat;
import com.uc.webview.export.internal.utility.Log;

final class ReportThread extends Thread {
    final SetupTask.ReportCallback callback;
    final Integer code;

    ReportThread(SetupTask.ReportCallback callback, Integer code) {
        super("ucsdk_report");
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        Log.e("SetupTask", "core " + callback.packageInfo + " crashed while loading: " + code);
        IWaStat.WaStat.stat("sdk_stp_crash", code == null ? 0 : code);
    }
}
