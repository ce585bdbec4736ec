package unnamed;

import android.content.Context;

/**
 * One part of the app's start (network, IM, stats...): prepared, then started when the app comes up,
 * stopped when it goes to the background. Each step runs once, and start prepares first if needed.
 */
public abstract class BaseState {
    private boolean prepared;
    private boolean started;

    protected abstract void onPrepare(Context context);

    protected abstract void onStart(Context context);

    protected abstract void onStop(Context context);

    protected abstract String getName();

    public final synchronized void prepare(Context context) {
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
