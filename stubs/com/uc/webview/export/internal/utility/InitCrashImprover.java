/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.utility.InitCrashImprover: runs
 * a core's loading step with a marker file in a directory, so that a step that crashed the process
 * last time is seen (the marker is still there) and delayed instead of run at once; the report
 * callback hears the crash.
 */
package com.uc.webview.export.internal.utility;

import android.webkit.ValueCallback;

import java.io.File;
import java.io.IOException;

public class InitCrashImprover implements Runnable {
    public ValueCallback reportCallback;

    private final File marker;
    private final Runnable task;
    private boolean crashedBefore;

    public InitCrashImprover(File dir, Runnable task) {
        this.marker = new File(dir, "init_crash_marker");
        this.task = task;
    }

    /** Looks for the marker a crashed run left behind. */
    public void prepare() {
        crashedBefore = marker.exists();
        if (crashedBefore && reportCallback != null) {
            reportCallback.onReceiveValue(Integer.valueOf(1));
        }
    }

    /** Whether the step crashed last time, so it should not run now. */
    public boolean shouldDelay() {
        return crashedBefore;
    }

    @Override
    public void run() {
        try {
            File dir = marker.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            marker.createNewFile();
        } catch (IOException e) {
            Log.e("InitCrashImprover", "marker", e);
        }
        try {
            task.run();
        } finally {
            marker.delete();
        }
    }
}
