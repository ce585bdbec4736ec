package unnamed;

import android.os.Looper;
import android.util.Printer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Times each message the main thread handles (through its looper's logging) and counts it, on a
 * worker (JankStatTask): a short one as smooth (flag 1), one of jankMs or more as a jank (flag 2,
 * with the main thread's stack), one of anrMs or more also as an ANR (flag 4).
 */
public final class JankMonitor implements Printer {
    public final Stats stats = new Stats();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final long jankMs;
    private final long anrMs;
    private long dispatchStart;

    public static final class Stats {
        public int unJankCount;
        public int jankCount;
        public int anrCount;
    }

    public JankMonitor(long jankMs, long anrMs) {
        this.jankMs = jankMs;
        this.anrMs = anrMs;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(this);
    }

    public void stop() {
        Looper.getMainLooper().setMessageLogging(null);
    }

    @Override
    public void println(String line) {
        if (line.startsWith(">>>>> Dispatching")) {
            this.dispatchStart = System.currentTimeMillis();
        } else if (line.startsWith("<<<<< Finished") && this.dispatchStart > 0) {
            long cost = System.currentTimeMillis() - this.dispatchStart;
            this.dispatchStart = 0;
            int flags;
            StackInfo stack = null;
            if (cost < this.jankMs) {
                flags = 1;
            } else {
                flags = 2;
                stack = new StackInfo(Looper.getMainLooper().getThread());
                if (cost >= this.anrMs) {
                    flags |= 4;
                }
            }
            this.executor.execute(new JankStatTask(this, flags, stack));
        }
    }
}
