/*
 * Keeps the process-wide statistics host: install stores the Android context and the abstract
 * implementation, and the rest of the code reaches them through the static getters. ensureTimer
 * asks the implementation to flush and, with a positive flush interval, schedules a FlushTask on
 * one shared Timer; each task reschedules itself and triggers an upload once enough time has
 * passed since the last sync. stop turns later ensureTimer calls into no-ops. Subclasses supply
 * I/O, encryption, HTTP posting, network policy and identity values.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.wa.base.wa.component.WaStatService;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public abstract class StatContext {
    private static StatContext instance;
    private static Context context;
    private static boolean stopped;
    private static long flushInterval;
    private static Timer timer;
    private static int errorCode;
    private static String errorTag;

    static {
        instance = null;
        context = null;
        stopped = false;
        flushInterval = 0;
    }

    /**
     * The disk backend is only created when the shared storage has none, so a second install
     * replaces the context and implementation but keeps the first backend.
     */
    public static void install(Context ctx, StatContext ctxImpl) {
        context = ctx;
        instance = ctxImpl;
        Storage storage = Storage.Holder.storage;
        if (storage.backend == null) {
            storage.backend = storage.new DiskBackend(ctx);
        }
    }

    public static StatContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The unlocked check is a fast exit and is repeated under the class lock, since another thread
     * may stop the timer in between; each call that gets through invokes onFlush and, with a
     * positive interval, schedules one more FlushTask.
     */
    public static void ensureTimer() {
        if (instance == null || stopped) {
            return;
        }
        synchronized (StatContext.class) {
            if (instance == null || stopped) {
                return;
            }
            instance.onFlush();
            if (flushInterval > 0) {
                if (timer == null) {
                    timer = new Timer();
                }
                Timer t = timer;
                FlushTask task = new FlushTask();
                long interval = flushInterval;
                t.schedule(task, interval);
            }
        }
    }

    public static void stop() {
        stopped = true;
    }

    public abstract Class<? extends WaStatService> getServiceClass();

    public static final class HttpPostResult {
        public int code;
        public byte[] bytes;
        public int size;
        public Exception exception;
    }

    public abstract void onLog(String logInfo);

    public abstract boolean isMobileAllowed();

    public abstract boolean isWifiAllowed();

    public abstract byte[] readFile(File file);

    public abstract boolean writeFile(byte[] data, File file);

    public abstract byte[] encrypt(byte[] data);

    public abstract HttpPostResult post(String url, byte[] data);

    public abstract String getDeviceId();

    public abstract String getUserId();

    public abstract String getSdkVersion();

    public abstract HashMap<String, String> getExtraParams();

    public abstract String[] getTags();

    public abstract void onFlush();

    public static int getErrorCode() {
        if (ThreadUtils.getLooper() != Looper.myLooper()) {
            instance.onLog("");
        }
        return errorCode;
    }

    public static void setErrorTag(String tag) {
        errorTag = tag;
    }

    public static String getErrorTag() {
        return errorTag;
    }

    static final class FlushTask extends TimerTask {
        private FlushTask() {}

        @Override
        public final void run() {
            // Gap is the time since the last sync. A negative gap, as after a clock change, waits
            // a full interval; a due gap runs upload action 1 first. Otherwise it waits out the
            // rest plus 100 ms: interval 60000 and gap 20000 give 40100.
            long gap = System.currentTimeMillis() - Timing.getLastSync();
            if (gap < 0) {
                StatContext.timer.schedule(new FlushTask(), flushInterval);
            } else if (gap >= flushInterval) {
                StatManager.trigger(1);
                StatContext.timer.schedule(new FlushTask(), flushInterval);
            } else {
                StatContext.timer.schedule(new FlushTask(), flushInterval + 100 - gap);
            }
        }
    }
}
