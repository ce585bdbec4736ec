/*
 * Sends work either to a Handler on the main looper or to a lazily built cached pool of daemon
 * threads. Every method is static.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs work on the main thread (views, dialogs, toasts) or on the background pool (network, disk).
 */
public final class TaskRunner {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static ExecutorService background;

	private TaskRunner() {
	}

	/**
	 * Synchronized so that concurrent first calls build a single pool. A pool stopped by
	 * shutdown() is replaced by a fresh one on the next call.
	 */
	private static synchronized ExecutorService background() {
		if (background == null || background.isShutdown()) {
			final AtomicInteger count = new AtomicInteger();
			background = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					// The counter is per pool, so threads are named TaskRunner-1, TaskRunner-2 and
					// so on.
					Thread thread = new Thread(r, "TaskRunner-" + count.incrementAndGet());
					// Daemon threads do not keep the JVM alive.
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		return background;
	}

	public static void runOnUiThread(Runnable task) {
		mainHandler.post(task);
	}

	/**
	 * The delay comes first here, the reverse of the order Handler.postDelayed takes.
	 */
	public static void postDelayed(long delayMillis, Runnable task) {
		mainHandler.postDelayed(task, delayMillis);
	}

	public static void runInBackground(Runnable task) {
		background().execute(task);
	}

	/** Stops the background pool; work already queued still runs. */
	public static synchronized void shutdown() {
		if (background != null) {
			background.shutdown();
		}
	}
}
