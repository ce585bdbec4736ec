/*
 * Routes relationship messages (follow, unfollow, blacklist, friend, fan and follow lists, new
 * fans, sharing a home page) to network requests, confirmation dialogs and the shared
 * FollowListManager singleton. Asynchronous messages go through handleMessage, which gives each
 * request a callback object holding this controller and the caller's listener. Synchronous queries
 * go through handleMessageSync and read only the local cache. User follow, star follow and
 * blacklist-add first require login, and resume through login callbacks. onNotify keeps the
 * new-fans cache and unread count current as fan and friend notifications arrive.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.stat.StatInfo;
import cn.brivovia.share.core.ShareParameter;
import cn.brivovia.sns.user.relationship.model.BatchAddFollowUserTask;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import java.util.List;

@RegisterMessages({"sns_relationship_follow_user_add", "sns_relationship_follow_user_cancel", "sns_relationship_follow_star_add", "sns_relationship_follow_star_cancel", "sns_relationship_follow_user_batch_add", "sns_relationship_follow_user_status", "sns_relationship_blacklist_add", "sns_relationship_blacklist_cancel", "sns_relationship_blacklist_status", "sns_relationship_friend_list", "sns_relationship_check_follow", "sns_relationship_follow_list", "sns_relationship_fans_list", "sns_relationship_new_fans_list", "sns_relationship_new_fans_count", "sns_relationship_clear_new_fans_list", "sns_relationship_init_follow_list", "sns_relationship_share_home_page"})
@RegisterNotifications({"sns_relationship_friend_added", "sns_relationship_fans_added", "sns_relationship_fans_removed"})
public class RelationshipController extends BaseController {
    // Asks another module synchronously through the im_friend_check_is_friend message; a reply
    // without a result key counts as not a friend.
    static boolean isFriend(RelationshipController relationshipController, long ucid) {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ucid);
        return relationshipController.sendMessageSync("im_friend_check_is_friend", bundle).getBoolean("result", false);
    }

    // Records the statistics event before sending the cancel request. The response, success or
    // error, is handled by UnfollowCallback, which updates the follow cache and answers the
    // listener.
    void cancelFollow(Bundle bundle, IResultListener listener) {
        String statA1 = bundle.getString("param_stat_a1");
        StatisticsTracker.getInstance().addEvent("btn_cfmcancelattention", statA1);
        long targetUcid = bundle.getLong("targetUcid");
        new CancelFollowRequest(targetUcid).executeAsync(new UnfollowCallback(this, targetUcid, listener));
    }

    @Override
    public void handleMessage(String messageId, Bundle bundle, IResultListener listener) {
        // User follow, star follow and blacklist-add check login first. When logged out, each
        // builds a login prompt and passes the bundle and listener to a login callback instead of
        // acting now.
        if ("sns_relationship_follow_user_add".equals(messageId)) {
            LoginManager.getInstance();
            if (!LoginManager.isLoggedIn()) {
                LoginManager.getInstance().login(new FollowLoginCallback(this, buildLoginTask(bundle), bundle, listener));
            } else {
                followUser(bundle, listener, false);
            }
        } else if ("sns_relationship_follow_star_add".equals(messageId)) {
            LoginManager.getInstance();
            if (!LoginManager.isLoggedIn()) {
                LoginManager.getInstance().login(new LoginGuardAddCallback(this, buildLoginTask(bundle), bundle, listener));
            } else {
                followStar(bundle, listener);
            }
        } else if ("sns_relationship_follow_user_batch_add".equals(messageId)) {
            long[] longArray = bundle.getLongArray("targetUcidList");
            new BatchAddFollowUserTask(longArray).send(new BatchFollowCallback(this, longArray, listener));
        } else if ("sns_relationship_follow_user_cancel".equals(messageId)) {
            // Unfollowing goes through a confirmation dialog first; both dialog listeners are
            // given the caller's listener, and the confirm listener also gets the original bundle.
            showUnfollowDialog(R.string.account_block_confirm_text, new RetryBlockDialogListener(this, bundle, listener), new DialogBackKeyListener(this, listener));
        } else if ("sns_relationship_follow_star_cancel".equals(messageId)) {
            showUnfollowDialog(R.string.account_unfollow_star_confirm_text, new RetryFollowDialogListener(this, bundle, listener), new BackKeyListener(this, listener));
        } else if ("sns_relationship_follow_user_status".equals(messageId)) {
            long targetUcid = bundle.getLong("targetUcid");
            new FollowStatusRequest(targetUcid).executeAsync(new FollowStatusCallback(this, targetUcid, listener));
        } else if ("sns_relationship_blacklist_add".equals(messageId)) {
            LoginManager.getInstance();
            if (!LoginManager.isLoggedIn()) {
                LoginManager.getInstance().login(new LoginGuardRemoveCallback(this, buildLoginTask(bundle), bundle, listener));
            } else {
                showBlacklistDialog(bundle, listener);
            }
        } else if ("sns_relationship_blacklist_cancel".equals(messageId)) {
            long targetUcid = bundle.getLong("targetUcid");
            new CancelBlacklistRequest(targetUcid).executeAsync(new BlacklistRemoveCallback(this, targetUcid, listener));
        } else if ("sns_relationship_blacklist_status".equals(messageId)) {
            long targetUcid = bundle.getLong("targetUcid");
            new BlacklistStatusRequest(targetUcid).executeAsync(new BlacklistStatusCallback(this, listener));
        } else if ("sns_relationship_friend_list".equals(messageId)) {
            // When no target is given (0 or negative), the current account is loaded and its ucid
            // used. When no size is given, a single page of 3000 entries is requested, overriding
            // any page passed in: page=4 with size=0 becomes page=1, size=3000.
            long targetUcid = bundle.getLong("targetUcid");
            int page = bundle.getInt("page", 0);
            int size = bundle.getInt("size", 0);
            if (targetUcid <= 0) {
                AccountManager.getInstance().load();
                targetUcid = AccountUtil.getCurrentUcid();
            }
            if (size <= 0) {
                size = 3000;
                page = 1;
            }
            new FriendListRequest(targetUcid, page, size).executeAsync(new FollowListCallback(FollowListManager.getInstance(), new RelationshipFriendListCallback(this, listener)));
        } else if ("sns_relationship_fans_list".equals(messageId)) {
            long targetUcid = bundle.getLong("targetUcid");
            int page = bundle.getInt("page", 0);
            int size = bundle.getInt("size", 0);
            if (targetUcid <= 0) {
                AccountManager.getInstance().load();
                targetUcid = AccountUtil.getCurrentUcid();
            }
            if (size <= 0) {
                size = 3000;
                page = 1;
            }
            new FansListRequest(targetUcid, page, size).executeAsync(new FansListRequestHandler(FollowListManager.getInstance(), new FollowerPageCallback(this, listener)));
        } else if ("sns_relationship_follow_list".equals(messageId)) {
            // Same target and size defaulting as the friend list, but the follow list is loaded
            // through FollowListManager instead of a direct request.
            long targetUcid = bundle.getLong("targetUcid");
            int page = bundle.getInt("page", 0);
            int size = bundle.getInt("size", 0);
            if (targetUcid <= 0) {
                AccountManager.getInstance().load();
                targetUcid = AccountUtil.getCurrentUcid();
            }
            if (size <= 0) {
                size = 3000;
                page = 1;
            }
            FollowListManager.getInstance().loadFollowList(targetUcid, page, size, new FollowingPageCallback(this, listener));
        } else if ("sns_relationship_init_follow_list".equals(messageId)) {
            // forced=true re-initialises the follow list at once, skipping the expiry check.
            boolean forced = bundle.getBoolean("forced", false);
            if (forced) {
                FollowListManager.getInstance().initFollowList();
                return;
            }
            FollowListManager instance = FollowListManager.getInstance();
            // The last sync time comes from account preferences; when they are unavailable the
            // manager keeps its current value.
            SharedPreferences accountPreferences = AccountPreferences.getAccountPreferences(BrivoViaClientApplication.getInstance());
            if (accountPreferences != null) {
                // A missing key gives -1, so an account that has never synced always counts as
                // expired in the check below.
                instance.lastSyncTime = accountPreferences.getLong("follow_list_lastSyncTime", -1);
            }
            // the cached follow list expires after 12 hours
            if (System.currentTimeMillis() - instance.lastSyncTime > 43200000) {
                Logger.info("Cache follow list expired, force sync right now");
                TaskRunner.runInBackground(new FollowListInitRunnable(instance));
                return;
            }
            // When the cache is still fresh, the stored follow list is loaded now and a reload is
            // also queued in the background.
            instance.loadDefaultFollowList();
            Logger.info("No need to auto sync follow list right now");
            TaskRunner.runInBackground(new ReloadFollowListTask(instance));
        } else if ("sns_relationship_clear_new_fans_list".equals(messageId)) {
            FollowListManager.getInstance().clearNewFans();
        } else if ("sns_relationship_share_home_page".equals(messageId)) {
            long ucid = bundle.getLong("ucid");
            String title = bundle.getString("title");
            bundle.getString("content");
            String logoUrl = bundle.getString("logoUrl");
            Context applicationContext = getEnvironment().getApplicationContext();
            ShareParameter shareParameter = new ShareParameter();
            String shareTitle = applicationContext.getString(R.string.user_share_title, title);
            String shareContent = applicationContext.getString(R.string.share_user_center_content, title);
            String shareUrl = applicationContext.getString(R.string.share_user_center_url, "user_home_page", Long.valueOf(ucid));
            shareParameter.put("title", shareTitle);
            // The non-greedy pattern strips each HTML tag separately, across line breaks too:
            // "a<b>x</b>\nc" becomes "ax\nc".
            shareParameter.put("content", shareContent.replaceAll("<(.|\n)*?>", ""));
            shareParameter.put("shareUrl", shareUrl);
            shareParameter.put("adWord", "");
            shareParameter.put("adUrl", "");
            shareParameter.put("iconUrl", logoUrl);
            shareParameter.put("from", "self");
            ShareHelper.prepare(shareParameter);
            ShareUtils.share(getEnvironment().getCurrentActivity(), shareParameter);
        }
    }

    // Answers only from the local FollowListManager cache. Unknown ids and an empty or null
    // new-fans list all return Bundle.EMPTY rather than null.
    @Override
    public Bundle handleMessageSync(String messageId, Bundle bundle) {
        Bundle result = null;
        if ("sns_relationship_check_follow".equals(messageId)) {
            boolean isFollowing = FollowListManager.getInstance().isFollowing(bundle.getLong("targetUcid"));
            result = new Bundle();
            result.putBoolean("result", isFollowing);
        } else if ("sns_relationship_new_fans_count".equals(messageId)) {
            int newFansCount = FollowListManager.getInstance().getNewFansCount();
            result = new Bundle();
            result.putInt("count", newFansCount);
        } else if ("sns_relationship_new_fans_list".equals(messageId)) {
            FollowListManager instance = FollowListManager.getInstance();
            // loadNewFans runs before newFans is read. The Long list is then copied into a long[]
            // for the bundle: [7, 9] becomes long[]{7, 9} under "list".
            instance.loadNewFans();
            List<Long> list = instance.newFans;
            if (list != null && !list.isEmpty()) {
                long[] ucids = new long[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ucids[i] = list.get(i).longValue();
                }
                result = new Bundle();
                result.putLongArray("list", ucids);
            }
        }
        return result == null ? Bundle.EMPTY : result;
    }

    // Star follows always pass false for the request flag and report under the star-add message
    // id.
    final void followStar(Bundle bundle, IResultListener listener) {
        doFollow(bundle, listener, false, "sns_relationship_follow_star_add");
    }

    void followUser(Bundle bundle, IResultListener listener, boolean z) {
        doFollow(bundle, listener, z, "sns_relationship_follow_user_add");
    }

    // Shared by both follow paths; messageId tells FollowCallback which action it is answering,
    // and the bundle is passed along unchanged.
    private void doFollow(Bundle bundle, IResultListener listener, boolean z, String messageId) {
        long targetUcid = bundle.getLong("targetUcid");
        new AddFollowUserRequest(targetUcid, z).executeAsync(new FollowCallback(this, messageId, targetUcid, listener, bundle));
    }

    // Builds the unfollow confirmation from the given message resource with fixed confirm and
    // cancel texts. The dialog is shown on the current activity, while the strings come from the
    // application context.
    private void showUnfollowDialog(int messageResId, ConfirmDialog.ConfirmDialogListener confirmDialogListener, ConfirmDialog.KeyDownListener keyDownListener) {
        Context applicationContext = getEnvironment().getApplicationContext();
        ConfirmDialog confirmDialog = new ConfirmDialog(getEnvironment().getCurrentActivity(), true);
        confirmDialog.setMessageHtml(applicationContext.getString(messageResId));
        confirmDialog.setConfirmText(applicationContext.getString(R.string.account_unfollow_dialog_confirm_text));
        confirmDialog.setCancelText(applicationContext.getString(R.string.account_unfollow_dialog_cancel_text));
        confirmDialog.listener = confirmDialogListener;
        confirmDialog.keyListener = keyDownListener;
        confirmDialog.showWithOptions(true, false);
    }

    // Unlike the unfollow dialog, no cancel text or back-key listener is set here. The statistics
    // values are read now and handed to BlacklistConfirmListener, which uses them when the user
    // confirms.
    final void showBlacklistDialog(Bundle bundle, IResultListener listener) {
        String statA1 = bundle.getString("param_stat_a1");
        String relation = bundle.getString("relation");
        ConfirmDialog confirmDialog = new ConfirmDialog(getEnvironment().getCurrentActivity(), true);
        confirmDialog.setMessageHtml(getEnvironment().getApplicationContext().getString(R.string.account_blacklist_dialog_message));
        confirmDialog.setConfirmText(getEnvironment().getApplicationContext().getString(R.string.account_blacklist_dialog_confirm_text));
        confirmDialog.listener = new BlacklistConfirmListener(this, bundle, statA1, relation, listener);
        confirmDialog.showWithOptions(true, false);
    }

    @Override
    public void onNotify(Notification notification) {
        // A missing targetUcid defaults to 0. In the fans-added branch this skips the new-fans
        // update, but the cached-fan and unread-count steps still run.
        long targetUcid = notification.mBundleData.getLong("targetUcid", 0);
        if ("sns_relationship_fans_added".equals(notification.mId)) {
            FollowListManager instance = FollowListManager.getInstance();
            Logger.info("add new fans: %d", Long.valueOf(targetUcid));
            // For a positive id, the fan is added to both in-memory lists and the new-fans count
            // change is broadcast. The id is also appended to the new-fans file on a background
            // task.
            if (targetUcid > 0) {
                instance.newFans.add(Long.valueOf(targetUcid));
                instance.cachedFans.add(targetUcid);
                FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain("sns_relationship_new_fans_count_changed"));
                TaskRunner.runInBackground(new AppendFollowFileTask(instance, FollowListManager.getNewFansFilePath(), String.valueOf(targetUcid)));
            }
            FollowListManager.getInstance().addCachedFan(targetUcid);
            sendUnreadCountUpdate();
        } else if ("sns_relationship_fans_removed".equals(notification.mId)) {
            // When the departing fan is still in the follow list, friend-removed is also sent,
            // carrying the original bundle.
            if (FollowListManager.getInstance().isFollowing(targetUcid)) {
                sendNotification("sns_relationship_friend_removed", notification.mBundleData);
            }
            FollowListManager.getInstance().removeNewFan(targetUcid);
            FollowListManager.getInstance().removeCachedFan(targetUcid);
            sendUnreadCountUpdate();
        } else if ("sns_relationship_friend_added".equals(notification.mId) && !FollowListManager.getInstance().isCachedFan(targetUcid)) {
            sendNotification("sns_relationship_fans_added", notification.mBundleData);
        }
    }

    // Sends the current new-fans count, tagged with type 2, through the unread_count_update
    // message.
    final void sendUnreadCountUpdate() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("count", FollowListManager.getInstance().getNewFansCount());
        sendMessage("unread_count_update", bundle);
    }

    // Builds the login prompt shared by the user-follow, star-follow and blacklist-add paths: a
    // floating view with the default welcome text, an empty subtitle, and the caller's
    // param_stat_a1 carried in StatInfo.a1.
    private LoginRequest buildLoginTask(Bundle bundle) {
        LoginRequest loginRequest = new LoginRequest(1);
        loginRequest.welcomeText = getEnvironment().getApplicationContext().getString(R.string.sns_module_default_welcome_text);
        loginRequest.subText = "";
        loginRequest.displayMode = "floatview";
        StatInfo statInfo = new StatInfo();
        statInfo.a1 = bundle.getString("param_stat_a1");
        loginRequest.statInfo = statInfo;
        return loginRequest;
    }

    // Toasts only for user follows: the server message when present, otherwise the success or
    // failure resource. Star follows show no toast here.
    void showFollowResultToast(String messageId, FollowUserResult followUserResult) {
        if (!"sns_relationship_follow_user_add".equals(messageId)) {
            "sns_relationship_follow_star_add".equals(messageId);
        } else if (followUserResult.isSuccess()) {
            ToastUtil3.show(!TextUtils.isEmpty(followUserResult.msg) ? followUserResult.msg : getEnvironment().getApplicationContext().getString(R.string.account_follow_toast));
        } else {
            ToastUtil3.show(!TextUtils.isEmpty(followUserResult.msg) ? followUserResult.msg : getEnvironment().getApplicationContext().getString(R.string.account_follow_fail_toast));
        }
    }
}
