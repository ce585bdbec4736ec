package unnamed;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;

/**
 * Asks whether a newer version of the app is out ("check_new_version"); a check the user asked
 * for says so, so that its answer is shown even when there is nothing new.
 */
public final class UpgradeChecker {
    private final Activity activity;

    public UpgradeChecker(Activity activity) {
        this.activity = activity;
    }

    public final void checkUpgrade(boolean manual) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_force_update", false);
        bundle.putBoolean("is_manual_check", manual);
        FrameworkFacade.getInstance().getEnvironment().sendMessage("check_new_version", bundle);
    }
}
