package unnamed;

import android.content.Context;

/**
 * A web page asks whether a newer version of the client is out: the same check as the settings
 * page's (UpgradeChecker, "check_new_version"); showDialog makes its answer shown even when there
 * is nothing new.
 */
public final class ClientUpdateChecker {
    private final Context context;

    public ClientUpdateChecker(Context context) {
        this.context = context;
    }

    public void check(boolean showDialog) {
        new UpgradeChecker(null).checkUpgrade(showDialog);
    }
}
