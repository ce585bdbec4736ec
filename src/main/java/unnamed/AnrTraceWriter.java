/*
 * Runs on the ANR monitor's executor, appends one stack trace to the trace file, then raises the
 * monitor's count and stores it as a preference.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.File;

/**
 * 线程， 写ANR信息到trace文件
 */
final class AnrTraceWriter implements Runnable {

    final AnrLogListener owner;

    final String stackTrace;

    AnrTraceWriter(AnrLogListener owner, String stackTrace) {
        this.owner = owner;
        this.stackTrace = stackTrace;
    }

    @Override
    public final void run() {
        File anrTraceDir = AppUtils.getAnrTraceDir(BrivoViaClientApplication.getInstance());
        if (anrTraceDir.exists()) {
            ScriptFileWriter
                    .append(anrTraceDir.getPath() + "/anr_trace.stacktrace", stackTrace);
        }
        // The count rises even when the directory is missing and nothing was written, so the cap
        // of five in AnrLogListener counts attempts, not saved traces.
        owner.owner.anrCount++;
        SettingsManager.getInstance().getPreferences().putInt("prefs_key_anr_stack_num",
                owner.owner.anrCount);
    }
}
