package unnamed;

import android.content.Context;

/**
 * One part of the app's start (network, IM, stats...): prepared, then started when the app comes up,
 * stopped when it goes to the background. Each step runs once, and start prepares first if needed.
 * A new application (a new process) prepares and starts it again.
 */
public abstract class BaseState {
    private boolean prepared;
    private boolean started;
    private Context application;

    protected abstract void onPrepare(Context context);

    protected abstract void onStart(Context context);

    protected abstract void onStop(Context context);

    protected abstract String getName();

    public final synchronized void prepare(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != application) {
            application = app;
            prepared = false;
            started = false;
        }
        if (!prepared) {
            prepared = true;
            Logger.debug("state# prepare " + getName());
            onPrepare(context);
        }
    }

    public final synchronized void start(Context context) {
        prepare(context);
        if (!started) {
            started = true;
            Logger.debug("state# start " + getName());
            onStart(context);
        }
    }

    public final synchronized void stop(Context context) {
        if (started) {
            started = false;
            Logger.debug("state# stop " + getName());
            onStop(context);
        }
    }

    public final boolean isStarted() {
        return started;
    }
}
