package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The work that waits for the app's start to finish: tasks added before start run when it starts
 * (on the calling thread, or in the background when not asked to run at once), those added after run
 * straight away in the background.
 */
public final class StartupTaskManager {
    private static final StartupTaskManager INSTANCE = new StartupTaskManager();

    private final List<Runnable> tasks = new ArrayList<Runnable>();
    private boolean started;

    private StartupTaskManager() {
    }

    public static StartupTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        synchronized (this) {
            if (!started) {
                tasks.add(task);
                return;
            }
        }
        TaskRunner.runInBackground(task);
    }

    public void start(boolean runNow) {
        List<Runnable> pending;
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
            pending = new ArrayList<Runnable>(tasks);
            tasks.clear();
        }
        for (Runnable task : pending) {
            if (runNow) {
                task.run();
            } else {
                TaskRunner.runInBackground(task);
            }
        }
    }
}
