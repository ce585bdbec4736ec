package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the floating window service's tasks one after another on the main thread (they show and
 * hide windows), after the current event; execute(Runnable) runs other work in the background.
 */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(final ServiceTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.execute();
            }
        });
    }

    /** Runs a piece of work off the main thread (e.g. a login check that asks the server). */
    public static void execute(Runnable task) {
        TaskRunner.runInBackground(task);
    }
}
