/*
 * Routes friend-related framework messages to network requests or local work, and turns
 * relationship notifications into a list-change notice. Most asynchronous messages build a Request
 * with a fixed type and API path and send it through RequestSender. Each such request's reply
 * passes through two layers: a request listener that matches the type and unpacks the reply, and a
 * LoadCallback that turns the outcome into a result bundle for the caller's listener. The sync
 * is-friend check and the update-info message read the shared FriendCache map directly, and the
 * three notifications clear that cache's loaded flag.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.biz.friend.model.pojo.FriendInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.HashMap;

import org.json.JSONObject;

@RegisterMessages(
        value = {
                "im_friend_fetch_user_info",
                "im_friend_check_can_apply",
                "im_friend_check_can_chat",
                "im_friend_delete_friend",
                "im_friend_load_friend_list_data",
                "im_friend_check_is_friend",
                "im_friend_check_is_support_im",
                "im_friend_update_friend_info",
                "im_friend_check_is_support_im",
                "im_friend_update_friend_info",
                "im_friend_chat"
        })
@RegisterNotifications({
        "sns_relationship_friend_added",
        "sns_relationship_friend_removed",
        "base_biz_user_remark_changed"
})
public class FriendController extends BaseController {

    @Override
    public void handleMessage(String msg, Bundle data, IResultListener resultListener) {
        if ("im_friend_fetch_user_info".equals(msg)) {
            // Every branch except the friend-list one reads data without a null check, so callers
            // must send a bundle.
            long ucid = data.getLong("ucid");
            boolean clearCache = data.getBoolean("clear_cache");
            // The "clear_cache" flag passes straight to the request; the listener gets the profile
            // bundle or null.
            new FetchUserInfoRequest(ucid).setClearCache(clearCache).execute(new FetchUserInfoCallback(this, resultListener, ucid));
        } else if ("im_friend_check_can_apply".equals(msg)) {
            BooleanResultCallback callback = new BooleanResultCallback(this, resultListener);
            RequestSender sender = RequestSender.getInstance();
            Request request = new Request(40014);
            request.setRequestPath("/api/friend.basic.checkCanApply");
            // With both caches off, this answer is not served from a stored reply.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            sender.sendRequest(request, new CheckCanApplyCallback(this, callback));
        } else if ("im_friend_check_can_chat".equals(msg)) {
            // No request is made: the answer is always true, posted after a delay of 100.
            TaskRunner.postDelayed(100L, new CanChatRunnable(this, resultListener));
        } else if ("im_friend_check_is_support_im".equals(msg)) {
            long ucid = data.getLong("ucid");
            // The reply flows through SupportImRequestCallback to SupportImResultCallback, which
            // reports the server's "isSupportIm" integer as "resultCode", or -1 on failure.
            SupportImResultCallback resultCallback = new SupportImResultCallback(this, resultListener);
            RequestSender sender = RequestSender.getInstance();
            Request request = new Request(40026);
            request.setRequestPath("/api/friend.basic.checkIsSupportIm");
            // Cache settings keep the request defaults here, unlike the other checks.
            request.put("friendUcid", ucid);
            sender.sendRequest(request, new SupportImRequestCallback(this, resultCallback));
        } else if ("im_friend_update_friend_info".equals(msg)) {
            // Compares the incoming profile with the cached FriendInfo for the same ucid and
            // notifies "im_friend_info_change" only when they differ; the cache itself is not
            // updated.
            BaseUserInfo baseInfo = data.getParcelable("base_info");
            if (baseInfo != null) {
                FriendCache cache = FriendCache.getInstance();
                // The map is created lazily so the lookup cannot hit a null map. An unknown ucid
                // yields null, which equals rejects by contract, so it always triggers the
                // notification.
                if (cache.friendMap == null) {
                    cache.friendMap = new HashMap<Long, FriendInfo>();
                }

                FriendInfo oldFriendInfo = cache.friendMap.get(baseInfo.getUcid());
                if (!baseInfo.equals(oldFriendInfo)) {
                    Bundle args = new Bundle();
                    args.putParcelable("base_info", baseInfo);
                    sendNotification("im_friend_info_change", args);
                }
            }
        } else if ("im_friend_load_friend_list_data".equals(msg)) {
            // The only branch that accepts a null bundle; it then acts as if "isRemoveCache" were
            // false.
            boolean isRemoveCache = data == null ? false : data.getBoolean("isRemoveCache");
            FriendListCallback requestCallBack = new FriendListCallback(this, resultListener);
            FriendCache cache = FriendCache.getInstance();
            // The friend-list reply is cached in memory and data stores under the current user's
            // ucid, with a cache time of 3 * 3600 = 10800.
            Request request = new Request(41001);
            request.setRequestPath("/api/friend.basic.list");
            request.setMemoryCacheEnabled(true);
            request.setDataCacheEnabled(true);
            AccountManager.getInstance().getCurrentAccount();
            // the cached list is kept per logged-in user
            request.setCacheKey(String.valueOf((long) AccountUtil.getUcid()));
            request.setCacheTime(3 * 3600);
            // param_json is sent as an empty JSON object, "{}".
            request.put("param_json", new JSONObject().toString());
            if (isRemoveCache) {
                // Forcing happens only on request; otherwise a cached reply within the cache time
                // may answer.
                request.setForceRequestEnabled(true);
            }
            // FriendListRequestListener is given the shared cache together with the result callback.
            RequestSender.getInstance().sendRequest(request, new FriendListRequestListener(cache, requestCallBack));
        } else if ("im_friend_delete_friend".equals(msg)) {
            long ucid = data.getLong("ucid");
            DeleteFriendResultCallback resultCallback = new DeleteFriendResultCallback(this, resultListener);
            RequestSender sender = RequestSender.getInstance();
            Request request = new Request(40018);
            request.setRequestPath("/api/friend.basic.delete");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // DeleteFriendRequestCallback also drops the chat conversation before
            // DeleteFriendResultCallback reports to the listener.
            sender.sendRequest(request, new DeleteFriendRequestCallback(this, ucid, resultCallback));
        } else if ("im_friend_check_is_friend".equals(msg)) {
            long ucid = data.getLong("ucid");
            IsFriendResultCallback resultCallback = new IsFriendResultCallback(this, resultListener);

            RequestSender sender = RequestSender.getInstance();
            Request request = new Request(40024);
            request.setRequestPath("/api/friend.basic.isFriend");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // This asks the server; the sync variant in handleMessageSync answers from the local
            // cache only.
            sender.sendRequest(request, new FriendCheckRequestCallback(this, resultCallback));
        } else if ("im_friend_chat".equals(msg)) {
            long ucid = data.getLong("ucid");
            int type = data.getInt("type");
            long gameId = data.getLong("game_id");
            // "state" becomes ChatEntryCallback's refer source for tracking; null turns tracking
            // off.
            String state = data.getString("state");
            ChatEntryCallback resultCallback = new ChatEntryCallback(this, ucid, type, state, gameId);

            RequestSender sender = RequestSender.getInstance();
            Request request = new Request(40031);
            request.setRequestPath("/api/friend.basic.checkCanChat");
            request.put("ucid", ucid);
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            // resultListener is not used on this path: BooleanRequestCallback unpacks "result",
            // and ChatEntryCallback navigates on its own.
            sender.sendRequest(request, new BooleanRequestCallback(this, resultCallback));
        }
    }

    @Override
    public Bundle handleMessageSync(String s, Bundle bundle) {
        if ("im_friend_check_is_friend".equals(s)) {
            // Answers only from FriendCache. A missing "ucid" reads as 0, and a null map means not
            // a friend; for example, if ucid 42 is a key in the map, "result" is true.
            long ucid = bundle.getLong("ucid", 0L);
            boolean isFriend = false;
            FriendCache cache = FriendCache.getInstance();
            if (cache.friendMap != null) {
                isFriend = cache.friendMap.containsKey(ucid);
            }
            Bundle bd = new Bundle();
            bd.putBoolean("result", isFriend);
            return bd;
        }
        // Any other sync message gets Bundle.EMPTY.
        return Bundle.EMPTY;
    }

    @Override
    public void onNotify(Notification notification) {
        if ("sns_relationship_friend_added".equals(notification.mId) // 添加成功
                || "sns_relationship_friend_removed".equals(notification.mId) // 删除成功
                || "base_biz_user_remark_changed".equals(notification.mId) // 备注已更新
                ) {
            // Each of the three notifications clears the shared cache's loaded flag and then
            // broadcasts "im_friend_list_change" with an empty bundle.
            FriendCache.getInstance().loaded = false;
            sendNotification("im_friend_list_change", Bundle.EMPTY);
        }
    }

}
