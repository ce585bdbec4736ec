/*
 * State whose prepare sets up the HTTPS host cache and the pretreatment helper with the context.
 * Its start initializes the unread count manager and the installed package manager, and its stop
 * does nothing.
 */
package unnamed;

import android.content.Context;

public final class PretreatmentState extends BaseState {
    public static PretreatmentState instance;

    @Override
    protected final void onPrepare(Context context) {
        HttpsHostCache.init();
        PretreatmentHelper.prepare(context);
    }

    @Override
    protected final void onStart(Context context) {
        UnreadCountManager.init();
        InstalledPkgManager.init();
    }

    @Override
    protected final void onStop(Context context) {
    }

    @Override
    protected final String getName() {
        return "PretreatmentState";
    }
}
