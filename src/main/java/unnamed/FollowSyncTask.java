package unnamed;

import cn.brivovia.gamemanager.activity.HomeActivity;

/**
 * 关注数据同步
 */
public final class FollowSyncTask implements Runnable {

    final HomeActivity activity;

    final long userId;

    public FollowSyncTask(HomeActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public final void run() {
        // Sync runs only when a LoginManager exists, the user is logged in and userId is not
        // -1.
        if (LoginManager.getInstance() != null && LoginManager.getInstance().isLoggedIn()
                && userId != -1) {
            Logger.log("%s MainActivity onResume, start sync follow data",
                    "Follow#");
            Analytics.syncFollowData(false, true);
        }
    }
}
