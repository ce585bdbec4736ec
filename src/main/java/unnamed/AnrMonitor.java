package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Watches the main thread for ANRs: a watchdog thread posts a tick to the main thread and, when the
 * tick has not run after the timeout, hands the main thread's stack to AnrLogListener, which keeps
 * at most 5 traces (anrCount, kept in the preferences).
 */
public final class AnrMonitor {
    public volatile boolean enabled;
    public int anrCount;
    final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final AnrSink sink = new AnrLogListener(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread watchdog;

    public AnrMonitor(int anrCount) {
        this.anrCount = anrCount;
    }

    public synchronized void start(final long timeoutMs) {
        if (this.watchdog != null) {
            return;
        }
        this.enabled = true;
        this.watchdog = new Thread("anr-watchdog") {
            @Override
            public void run() {
                while (enabled) {
                    final boolean[] ran = new boolean[1];
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ran[0] = true;
                        }
                    });
                    try {
                        Thread.sleep(timeoutMs);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (!ran[0] && enabled) {
                        sink.onStackTrace(new StackInfo(Looper.getMainLooper().getThread()).toString());
                    }
                }
            }
        };
        this.watchdog.setDaemon(true);
        this.watchdog.start();
    }

    public synchronized void stop() {
        this.enabled = false;
        if (this.watchdog != null) {
            this.watchdog.interrupt();
            this.watchdog = null;
        }
    }
}
