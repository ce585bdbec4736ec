package unnamed;

import java.util.LinkedList;

/**
 * Startup steps that wait until the startup sequence lets them run.
 */
public final class StartupTaskQueue {
    private static final StartupTaskQueue INSTANCE = new StartupTaskQueue();
    private final LinkedList<StartupTask> tasks = new LinkedList<StartupTask>();

    private StartupTaskQueue() {
    }

    public static StartupTaskQueue getInstance() {
        return INSTANCE;
    }

    public synchronized void enqueue(StartupTask task) {
        tasks.add(task);
    }

    /** Runs every queued step in order. */
    public void runAll() {
        StartupTask task;
        while ((task = poll()) != null) {
            task.execute();
        }
    }

    /** Cancels every queued step in order. */
    public void cancelAll() {
        StartupTask task;
        while ((task = poll()) != null) {
            task.cancel();
        }
    }

    private synchronized StartupTask poll() {
        return tasks.poll();
    }
}
