/*
 * Singleton state that starts the stat reporter with the context during prepare and checks for an
 * app version upgrade on start. On stop it only writes a debug log.
 */
package unnamed;

import android.content.Context;

public final class StatServiceState extends BaseState {
    private static StatServiceState instance = null;

    public static StatServiceState getInstance() {
        if (instance == null) {
            instance = new StatServiceState();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(Context context) {
        StatReporter.start(context);
    }

    @Override
    protected final void onStart(Context context) {
        AppUtils.checkVersionUpgrade();
    }

    @Override
    protected final void onStop(Context context) {
        Logger.d("zl# StatServiceState handleBackProcess");
    }

    @Override
    protected final String getName() {
        return "StatServiceState";
    }
}
