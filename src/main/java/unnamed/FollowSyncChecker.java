/*
 * Decides whether the followed-games list needs syncing and tells the rest of the app when it is
 * done. syncFollow compares now with the last sync time, kept under a per-user key, to choose a
 * full or an incremental sync. The incremental path sends request 7003 with a
 * FollowOperationCallback. The listener methods handle request 7002 by replacing the cached games
 * and recording the sync time. The skip and not-logged-in paths, and every 7002 result or error,
 * call notifySyncComplete.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.storage.cache.KVCacheManager;

import java.util.ArrayList;

public final class FollowSyncChecker implements RequestManager.RequestListener {
  /**
   * Preference key for the last sync time, prefixed with the user id read at construction; user 42
   * gives "42last_sync_follow_time".
   */
  String lastSyncKey = "";
  private boolean forced = false;
  private boolean skipRecent = true;
  /**
   * 7 × 24 × 60 × 60 × 1000 = 604800000 ms is one week; 10 × 60 × 1000 = 600000 ms is ten minutes.
   */
  private final int oneWeekMillis = 604800000;
  private final int tenMinutesMillis = 600000;

  public FollowSyncChecker(boolean forced, boolean skipRecent) {
    this.forced = forced;
    this.skipRecent = skipRecent;
    AccountManager.getInstance().getAccountUtil();
    this.lastSyncKey = AccountUtil.getUserId() + "last_sync_follow_time";
  }

  public final void syncFollow() {
    Logger.debug("%s# foreground alive, start check follow request.", new Object[]{"Follow"});
    // -1 means no sync time was ever recorded for this user.
    long l1 = SettingsManager.getInstance().getPreferences().getLong(this.lastSyncKey, -1L);
    long l2 = System.currentTimeMillis();
    // 1 = full sync, 0 = incremental sync
    int checkType;
    // Forced: incremental if a time exists, full otherwise. Not forced: a sync never done or older
    // than a week is full, and one within a week is incremental. If skipRecent is set and the last
    // sync was at most ten minutes ago, as with five minutes (300000 ms), syncing is skipped and
    // only completion is signalled.
    if (this.forced) {
      if (l1 == -1L) checkType = 1;
      else {
        checkType = 0;
      }
    }else{
      if ((l1 != -1L) && (l2 - l1 <= 604800000L)) {
        if ((this.skipRecent) && (l2 - l1 <= 600000L)) {
          Logger.debug("%s# not need to sync follow data", new Object[]{"Follow"});
          notifySyncComplete();
          return;
        }
        Logger.debug("%s# start sync increase", new Object[]{"Follow"});
        checkType = 0;
      }
      else
      {
        Logger.debug("%s# start sync all", new Object[]{"Follow"});
        checkType = 1;
      }
    }
    if (checkType == 0) {
      AccountManager.getInstance().getAccountUtil();
      // An incremental sync needs a logged-in user; user id 0 ends here with a completion signal.
      if (AccountUtil.getUserId() == 0)
      {
        Logger.debug("%s# not login, not need to do synchronize increase update.", new Object[]{"Follow"});
        notifySyncComplete();
        return;
      }
    }
    if (checkType == 0) {
      FollowOperationCallback followOperationCallback = new FollowOperationCallback();
      // Sends only when the callback's user id is non-zero. lastTime comes from the
      // "last_sync_follow_time" key and defaults to -1.
      if (followOperationCallback.userId != 0) {
        long lastTime = SettingsManager.getInstance().getPreferences().getLong("last_sync_follow_time", -1L);
        RequestSender requestSender = RequestSender.getInstance();
        Request request = new Request(7003);
        request.setRequestPath("/api/user.follow.getFollowOperationList");
        request.put("lastTime", lastTime);
        requestSender.send(request,followOperationCallback);
      }
    }
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    switch (request.getRequestType()) {
      case 7002:
        Logger.debug("%s CheckFollowRequest REQUEST_GET_FOLLOW_GAME_LIST onRequestFinished result : %s", new Object[]{"Follow", String.valueOf(bundle)});
        AccountManager.getInstance().getAccountUtil();
        int userId = AccountUtil.getUserId();
        if (bundle != null) {
          FollowManager followManager = FollowManager.getInstance();
          bundle.setClassLoader(InterestedGame.class.getClassLoader());
          ArrayList arrayList = bundle.getParcelableArrayList("list");
          // Each previously cached game has its state set to 1 before the cache is cleared and
          // refilled from the response list.
          for (InterestedGame game : followManager.getGameCache().getAll()) {
            NotificationHelper.updateGameState(BrivoViaClientApplication.getInstance(), game.gameId, 1);
          }
          followManager.setUserId(String.valueOf(userId));
          followManager.getGameCache().clear();
          if ((arrayList != null) && (arrayList.size() > 0)) {
            followManager.saveGames(arrayList, true);
          }
          // The sync time is saved only when a bundle arrived; completion is signalled either way.
          SettingsManager.getInstance().getPreferences().putLong(lastSyncKey, System.currentTimeMillis());
        }
        notifySyncComplete();
        break;
    }
  }

  /**
   * Sets the "isSyncingFollow" flag, then sends "base_biz_sync_follow_complete". In the main
   * process it goes out directly; from other processes it goes through IPC.
   */
  private static void notifySyncComplete() {
    KVCacheManager.getInstance().putKVBoolean("isSyncingFollow", true);
    if (AbTestManager.getInstance().isMainProcess()) {
      FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("base_biz_sync_follow_complete"));
    }else{
      IPCNotificationTransfer.sendNotification("base_biz_sync_follow_complete");
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int resultCode, int status, String msg) {
    switch (request.getRequestType()) {
      case 7002:
        notifySyncComplete();
        break;
    }
  }
}
