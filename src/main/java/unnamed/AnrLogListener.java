/*
 * Receives ANR stack traces and, while monitoring is enabled and fewer than five have been
 * counted, hands each non-empty trace to the owner's executor for writing.
 */
package unnamed;

import android.text.TextUtils;

/**
 * 当有ANR日志来时进行保存
 */
final class AnrLogListener implements AnrSink {

    final AnrMonitor owner;

    AnrLogListener(AnrMonitor owner) {
        this.owner = owner;
    }

    @Override
    public final void onStackTrace(String stackTrace) {
        // 只保留5个ANR日志
        if (owner.enabled && !TextUtils.isEmpty(stackTrace) && owner.anrCount < 5) {
            owner.executor.execute(new AnrTraceWriter(this, stackTrace));
        }
    }
}
