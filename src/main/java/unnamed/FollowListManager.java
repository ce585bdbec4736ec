/*
 * Keeps the current account's followed ucids and new fans in memory, mirrors them to per-user
 * files under the app's files directory, and syncs the follow set from the server. Follow-set
 * access in this class goes through followLock, and new-fans file reads go through newFansLock.
 * The file writes themselves run as background tasks that take the same locks. initFollowList
 * seeds the defaults, then requests the server list either at once or, when no follow file exists
 * yet, after a five-second delay; the reply replaces the set and is written back to disk.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 关注列表管理器
 */
public class FollowListManager {

    private static FollowListManager instance;
    /**
     * Followed ucids of the current account. isFollowing, addFollow, removeFollow and the file
     * tasks lock followLock around it.
     */
    public HashSet<Long> followUcids = new HashSet();
    final Object followLock = new Object();
    final Object newFansLock = new Object();
    /**
     * User id whose new fans are currently loaded. loadNewFans reloads only when the account's id
     * differs, so the initial 0 forces the first load for any non-zero id.
     */
    private int loadedUserId = 0;

    public List<Long> newFans = new ArrayList();

    /**
     * 缓存的用户粉丝列表
     */
    public HashSet<Long> cachedFans = new HashSet();

    /**
     * Set to the current time by the persist tasks after each full file write; it stays -1 until
     * the first one.
     */
    public long lastSyncTime = -1;

    public static FollowListManager getInstance() {
        if (instance == null) {
            synchronized (FollowListManager.class) {
                if (instance == null) {
                    instance = new FollowListManager();
                }
            }
        }
        return instance;
    }

    private FollowListManager() {
    }

    public final void loadDefaultFollowList() {
        // Default ucids come from an int array resource and are widened to long. They are added to
        // the set without being written to the follow file.
        int[] defaultFollowedUcids = BrivoViaClientApplication.getInstance().getResources().getIntArray(R.array.sns_default_follow_list);
        synchronized (followLock) {
            for (int i = 0; i < defaultFollowedUcids.length; i++) {
                long ucid = defaultFollowedUcids[i];
                followUcids.add(Long.valueOf(ucid));
            }
        }
    }

    /**
     * 注意：只用来判断是否关注，不要跟粉丝状态混淆。 这里不会判断是否是自己，需要的话请自行处理
     */
    public final boolean isFollowing(long ucid) {
        boolean contains;
        synchronized (followLock) {
            contains = followUcids.contains(ucid);
        }
        return contains;
    }

    public final void initFollowList() {
        loadDefaultFollowList();
        // A missing follow file marks the first sync for this account, so the request is posted
        // after 5000 ms; otherwise it is sent at once.
        if (!ScriptFileWriter.exists(getFollowFilePath())) {
            Logger.info("First time to sync follow list, delay request by 5 seconds");
            TaskRunner.postDelayed(5000, new RequestFollowListTask(this));
        } else {
            requestFollowList();
        }
    }

    final void requestFollowList() {
        FollowListResponseCallback callback = new FollowListResponseCallback(this);
        AccountManager.getInstance().prepareAccount();
        // Only page 1 with up to 3000 entries is requested, and FollowListResponseCallback
        // replaces the whole set with that page.
        loadFollowList(AccountUtil.getUserId(), 1, 3000, callback);
    }

    /**
     * 接口加载关注列表
     */
    public final void loadFollowList(long ucid, int pageNo, int pageSize, LoadCallback<FriendPageResult<BaseUserInfo>> callback) {
        new FollowListRequest(ucid, pageNo, pageSize).executeAsync(new FollowListRequestHandler(this, callback));
    }

    /**
     * 添加关注用户
     */
    public final void addFollow(long ucid) {
        synchronized (followLock) {
            // Duplicates return early, so no extra line is appended to the follow file.
            if (followUcids.contains(ucid)) {
                Logger.warn("Duplicate add follow user (ucid=%d)!", ucid);
                return; // 已经关注了
            }
            followUcids.add(ucid);
        }
        // Only the new ucid is appended to the file, in the background, after the lock is
        // released.
        TaskRunner.runInBackground(new AppendFollowUcidTask(this, ucid));
    }

    /**
     * 取消关注用户
     */
    public final void removeFollow(long ucid) {
        synchronized (followLock) {
            if (!followUcids.contains(ucid)) {
                Logger.warn("Try to remove non-exist follow user (ucid=%d)!", ucid);
                return; // 本来就没有此关注
            }
            // A removal cannot be expressed as an append, so the whole set is rewritten afterwards
            // by PersistFollowListRunnable, which also updates lastSyncTime.
            followUcids.remove(ucid);
        }
        TaskRunner.runInBackground(new PersistFollowListRunnable(this));
    }

    static String getFollowFilePath() {
        AccountManager.getInstance().prepareAccount();
        int userId = AccountUtil.getUserId();
        // For user id 42 this gives <filesDir>/follow_42.dat. The path is rebuilt on each call, so
        // it follows account switches.
        return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "follow_" + userId
            + ".dat";
    }

    public final int getNewFansCount() {
        loadNewFans();
        return newFans.size();
    }

    public final void loadNewFans() {
        AccountManager.getInstance().prepareAccount();
        int userId = AccountUtil.getUserId();
        // Runs only once per account switch. Otherwise the in-memory list is kept as is, even if
        // the file changed.
        if (userId != loadedUserId) {
            loadedUserId = userId;
            newFans.clear();
            cachedFans.clear(); // 重新加载，先清缓存区数据

            synchronized (newFansLock) {
                List<String> list = ScriptFileWriter.readLines(getNewFansFilePath());
                if (list != null) {
                    // The try wraps the whole loop, so the first unparsable line stops the load
                    // and keeps only the ucids read before it.
                    try {
                        for (String s : list) {
                            long ucid = Long.parseLong(s);
                            newFans.add(Long.valueOf(ucid));
                        }
                    } catch (Exception e) {
                        Logger.logError();
                    }
                }
            }
        }
    }

    public final void clearNewFans() {
        Logger.info("clear all new fans");
        // The in-memory list is cleared and listeners are told right away; the file is deleted
        // later in the background.
        newFans.clear();
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_new_fans_count_changed"));
        String filePath = getNewFansFilePath();
        TaskRunner.runInBackground(new ClearNewFansFileTask(this, filePath));
    }

    public final void addCachedFan(long ucid) {
        Logger.info("add ucid to cache fans list: %d", ucid);
        cachedFans.add(Long.valueOf(ucid));
    }

    public final void removeCachedFan(long ucid) {
        Logger.info("remove ucid in cache fans list: %d", ucid);
        cachedFans.remove(Long.valueOf(ucid));
    }

    public final boolean isCachedFan(long ucid) {
        return cachedFans.contains(Long.valueOf(ucid));
    }

    public final void removeNewFan(long ucid) {
        // Unknown ucids return without a notification or a file write.
        if (!newFans.contains(Long.valueOf(ucid))) {
            return;
        }
        Logger.info("remove new fans: %d", ucid);
        newFans.remove(Long.valueOf(ucid));
        // Removing the last new fan goes through clearNewFans, which deletes the file instead of
        // saving an empty one.
        if (newFans.isEmpty()) {
            clearNewFans();
        } else {
            FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_new_fans_count_changed"));
            String filePath = getNewFansFilePath();
            TaskRunner.runInBackground(new SaveNewFansFileTask(this, filePath));
        }
    }

    public static String getNewFansFilePath() {
        AccountManager.getInstance().prepareAccount();
        int userId = AccountUtil.getUserId();
        return BrivoViaClientApplication.getInstance().getFilesDir().getPath() + File.separator + "new_fans_" + userId
            + ".dat";
    }
}
