package unnamed;

import android.app.Activity;

import cn.brivovia.account.BaseAccountActivity;
import cn.brivovia.genericframework.basic.FrameworkFacade;

/** Closes the account activities that are left once the user backs out of the account pages. */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void clearActivities() {
        Activity activity = FrameworkFacade.getInstance().getEnvironment().getCurrentActivity();
        if (activity instanceof BaseAccountActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
