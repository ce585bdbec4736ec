/*
 * Singleton lifecycle state whose only work happens in onStart, which starts the startup task
 * manager with false; prepare and stop do nothing, and its name is the class's simple name.
 */
package unnamed;

import android.content.Context;

public class BocState extends BaseState {
    private static BocState instance = null;

    public static BocState getInstance() {
        if (instance == null) {
            instance = new BocState();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {
    }

    @Override
    protected final void onStart(Context context) {
        StartupTaskManager.getInstance().start(false);
    }

    @Override
    protected final void onStop(Context context) {
    }

    @Override
    protected final String getName() {
        return BocState.class.getSimpleName();
    }
}
