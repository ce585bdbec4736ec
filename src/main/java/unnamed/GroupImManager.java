/*
 * A controller that answers the IM group messages named in its RegisterMessages annotation.
 * handleMessage dispatches each message to a method that sends a request through RequestSender and
 * reports to the caller's IResultListener, mostly in the bundle built by answer. It also
 * subscribes to "im-group-notification" data. onCommonDataReceived turns each such item into an
 * unread GroupNotification, saves it in the background and then posts two events on the UI thread.
 * handleMessageSync reads or resets the unread group notification count. Because the constructor
 * sets the static instance, getInstance returns the most recently constructed controller.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterMessages;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The group side of IM: checks that the user may create a group before opening the create
 * screen, handles join requests from the notification list, runs the member management actions
 * (each names its server path in "generic_url", silencing too) and loads the user's group list;
 * searches groups and checks the user's membership for the star pages; drops what was loaded of
 * a member who left.
 */
@RegisterMessages({
        "im_group_check_qualification_and_navigate_to_create_group",
        "im_group_approve",
        "im_group_group_member_manage",
        "im_group_guild_group_member_manage",
        "im_group_ban_group_member",
        "im_group_guild_ban_group_member",
        "im_group_request_load_group_list",
        "im_group_start_group_info",
        "im_search_group_by_group_id",
        "im_group_request_apply_join_group",
        "im_group_unbind_game",
        "im_group_member_info_cache_clear",
        "im_group_search",
        "im_group_request_check_if_in_group",
        "get_unread_group_notification_count",
        "reset_unread_group_notification_count"
})
public class GroupImManager extends BaseController {
    // Written both by the constructor and by getInstance, so the last controller constructed is
    // the one shared.
    private static GroupImManager instance;

    // Ids given to new Request, one per operation. All four member management messages share
    // REQUEST_MEMBER_MANAGE.
    static final int REQUEST_CREATE_CHECK = 40090;
    static final int REQUEST_MEMBER_MANAGE = 40091;
    static final int REQUEST_GROUP_LIST = 40001;
    static final int REQUEST_HANDLE_APPLY = 40092;
    static final int REQUEST_APPLY_JOIN = 40094;
    static final int REQUEST_UNBIND_GAME = 40095;

    /** Called with the server's answer to a group operation (joins, invitations). */
    public interface GroupOperationResultCallback {
        void onSuccess(Bundle bundle);

        void onFailure(Bundle bundle);
    }

    public GroupImManager() {
        // Every construction replaces the shared instance and subscribes this object to group
        // notification data.
        instance = this;
        ChatDataHub.Factory.getInstance().subscribe(new String[]{"im-group-notification"}, this);
    }

    /**
     * A group notification that the IM server handed over (a join request to a group the user
     * manages): kept for the user as a new record, then told to the notification lists.
     */
    public boolean onCommonDataReceived(CommonDataInfo info) {
        // With no data nothing is saved or sent, and false reports the item as not handled.
        JSONObject data = info.getData();
        if (data == null) {
            return false;
        }
        final GroupNotification notification = new GroupNotification();
        notification.groupId = data.optLong("groupId");
        notification.groupName = data.optString("groupName");
        // groupType falls back to 1 when missing; other missing fields become 0 or "" through the
        // opt getters.
        notification.groupType = data.optInt("groupType", 1);
        notification.userId = data.optLong("userId");
        notification.userName = data.optString("userName");
        notification.type = data.optInt("type");
        notification.subType = data.optInt("subType");
        notification.title = data.optString("title");
        notification.logoUrl = data.optString("logoUrl");
        notification.text = data.optString("text");
        notification.extraText = data.optString("extraText");
        notification.applyMsgId = data.optString("applyMsgId");
        notification.notificationTime = data.optString("notificationTime");
        // A newly received notification always starts unread (1).
        notification.unread = 1;
        // The ucid is read here, on arrival, so the record is saved for the account active then,
        // even if the account changes before the background task runs.
        final int ucid = AccountUtil.getUcid();
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The save runs off the UI thread, and the events are posted only after it
                // finishes, so anything reacting to them can find the record already stored.
                InstanceFactory.getInstance(GroupNotificationDao.class).saveNotification(ucid, notification);
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bundle bundle = new Bundle();
                        // The first event carries the whole notification; the unread-count event
                        // carries an empty bundle.
                        bundle.putSerializable("notification", notification);
                        sendEvent("im_group_notification_received", bundle);
                        sendEvent("im_group_notification_unread_count_updated", new Bundle());
                    }
                });
            }
        });
        return true;
    }

    public static synchronized GroupImManager getInstance() {
        if (instance == null) {
            instance = new GroupImManager();
        }
        return instance;
    }

    public static void openFragment(Class<?> fragmentClass, Bundle bundle) {
        FrameworkFacade.getInstance().getEnvironment().startFragment(fragmentClass.getName(), bundle);
    }

    public static void sendEvent(String id, Bundle bundle) {
        FrameworkFacade.getInstance().getEnvironment().sendNotification(Notification.obtain(id, bundle));
    }

    /** A join request that could not be handled: the reason is shown and the notification kept unread. */
    static void handleJoinFailure(GroupImManager manager, Bundle bundle, GroupNotification notification) {
        // A null bundle gives no message. A missing errorCode is read as -1 before being resolved
        // together with the server's msg.
        String message = bundle == null ? null
                : ErrorMessageResolver.resolve(bundle.getInt("errorCode", -1), bundle.getString("msg"));
        // When no message can be built, nothing is shown.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil3.showWithIcon(message, R.drawable.toast_icon_failure);
        }
    }

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener listener) {
        // The activity may be null. Only the create check and the type 3 approval path test for
        // it, and both then stop without answering the listener.
        Activity activity = getEnvironment().getCurrentActivity();
        if ("im_group_check_qualification_and_navigate_to_create_group".equals(msg)) {
            checkCreateGroup(activity, bundle);
        } else if ("im_group_approve".equals(msg)) {
            // approve reads notification.type first, so the bundle must carry a GroupNotification
            // under "groupNotification".
            GroupNotification notification = (GroupNotification) bundle.getSerializable("groupNotification");
            approve(activity, notification, listener);
        } else if ("im_group_group_member_manage".equals(msg) || "im_group_guild_group_member_manage".equals(msg)
                || "im_group_ban_group_member".equals(msg) || "im_group_guild_ban_group_member".equals(msg)) {
            // The four messages differ only in what the bundle holds: the path in "generic_url"
            // and the optional guild and time keys.
            manageMember(bundle, listener);
        } else if ("im_group_request_load_group_list".equals(msg)) {
            // Missing flags read as false, so the default is an unforced load with no broadcast.
            loadGroupList(bundle.getBoolean("force_fetch"), bundle.getBoolean("send_broadcast"), listener);
        } else if ("im_group_start_group_info".equals(msg)) {
            // No listener answer is given; without a group in the bundle nothing happens.
            BaseGroupInfo group = bundle.getParcelable("baseGroupInfo");
            if (group != null) {
                Bundle args = new Bundle();
                args.putLong("groupId", group.groupId);
                args.putInt("type", group.groupType);
                getEnvironment().startFragment("cn.brivovia.im.biz.group.fragment.GroupInfoFragment", args);
            }
        } else if ("im_search_group_by_group_id".equals(msg)) {
            searchById(bundle.getLong("groupId"), listener);
        } else if ("im_group_request_apply_join_group".equals(msg)) {
            applyJoin(bundle.getLong("group_id"), bundle.getString("reason"), listener);
        } else if ("im_group_unbind_game".equals(msg)) {
            unbindGame(bundle.getLong("group_id"), bundle.getLong("game_id"), listener);
        } else if ("im_group_search".equals(msg)) {
            // Missing coordinates read as 0.0 and are passed on as they are.
            GroupDataManager.getInstance().searchGroups(1, bundle.getString("keyword"), bundle.getDouble("bundle_latitude"),
                    bundle.getDouble("bundle_longitude"), listener);
        } else if ("im_group_request_check_if_in_group".equals(msg)) {
            // Asks GroupDataManager for the group together with the current user's ucid; the
            // listener receives whatever it answers.
            GroupDataManager.getInstance().loadGroupInfo(bundle.getLong("group_id"), AccountUtil.getUcid(), true, listener);
        } else if ("im_group_member_info_cache_clear".equals(msg)) {
            // Drops the cached sender info of that member in that group.
            SenderInfoCache.removeMember(bundle.getLong("group_id"), bundle.getLong("ucid"));
        }
    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        // Always returns a bundle; it is empty after a reset or for any other message.
        Bundle result = new Bundle();
        if ("get_unread_group_notification_count".equals(msg)) {
            result.putInt("count", UnreadCountManager.getInstance().getGroupNotificationCount());
        } else if ("reset_unread_group_notification_count".equals(msg)) {
            UnreadCountManager.getInstance().resetGroupNotificationCount();
        }
        return result;
    }

    private void checkCreateGroup(Activity activity, Bundle bundle) {
        // Without an activity no dialog or request is made.
        if (activity == null) {
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity, activity.getString(R.string.loading), true);
        loadingDialog.showWithAnimation();
        Request request = new Request(REQUEST_CREATE_CHECK);
        request.setRequestPath("/api/group.basic.checkCanCreate");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // The bundle values are read now and passed to GroupCreateRequestListener along with the
        // loading dialog. Missing keys give false, 0 or null.
        RequestSender.getInstance().sendRequest(request, new GroupCreateRequestListener(this, loadingDialog,
                bundle.getBoolean("is_pull_up"), bundle.getInt("game_id"), bundle.getString("game_name"),
                bundle.getLong("im_subject_id"), bundle.getString("bundle_group_summary"), activity,
                bundle.getString("stat_bind_action")));
    }

    /**
     * Type 3 notifications (a request to join a plain group) are answered by the group server
     * directly; the others go through the guild, once its id is known.
     */
    private void approve(Activity activity, GroupNotification notification, IResultListener listener) {
        // Built before the branch so both paths report through the same handler.
        JoinResultHandler resultHandler = new JoinResultHandler(this, notification, activity, listener);
        if (notification.type == 3) {
            // The type 3 path needs an activity for its dialog; without one it returns with no
            // request and no listener answer.
            if (activity == null) {
                return;
            }
            LoadingDialog loadingDialog = new LoadingDialog(activity, activity.getResources().getString(R.string.handle_apply_joining), true);
            // Not cancelable, so the dialog stays up for as long as the request is running.
            loadingDialog.setCancelable(false);
            loadingDialog.showWithAnimation();
            Request request = new Request(REQUEST_HANDLE_APPLY);
            request.setRequestPath("/api/group.member.handleApplyJoin");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            try {
                // param_json is a JSON string that sends the applicant's userId as "ucid". For
                // example, userId 7, groupId 9 and applyMsgId "m1" give
                // {"ucid":7,"groupId":9,"applyMsgId":"m1"}.
                request.put("param_json", new JSONObject().put("ucid", notification.userId)
                        .put("groupId", notification.groupId).put("applyMsgId", notification.applyMsgId).toString());
            } catch (Exception e) {
                // If building the JSON fails, the error is logged and the request is still sent
                // without param_json.
                Logger.logError();
            }
            RequestSender.getInstance().sendRequest(request, new HandleApplyJoinListener(this, loadingDialog, resultHandler));
        } else {
            // Other types are posted to EventCenter as a HandleApplyJoinCallback that carries the
            // same result handler.
            EventCenter.getInstance().post(new HandleApplyJoinCallback(this, activity, notification, resultHandler));
        }
    }

    private void manageMember(final Bundle bundle, final IResultListener listener) {
        Request request = new Request(REQUEST_MEMBER_MANAGE);
        // The server path comes entirely from the caller's "generic_url"; this method adds no path
        // of its own.
        request.setRequestPath(bundle.getString("generic_url"));
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("groupId", bundle.getLong("group_id"));
        request.put("ucid", bundle.getLong("ucid"));
        // Either spelling of the guild id fills "guildId". "guildId" is checked second, so when a
        // bundle carries both, its value is put last.
        if (bundle.containsKey("guild_id")) {
            request.put("guildId", bundle.getLong("guild_id"));
        }
        if (bundle.containsKey("guildId")) {
            request.put("guildId", bundle.getLong("guildId"));
        }
        // A time is sent only when the caller supplies "timeInSeconds".
        if (bundle.containsKey("timeInSeconds")) {
            request.put("timeInSeconds", bundle.getLong("timeInSeconds"));
        }
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // Success means code 2000000. Its toast appears only when the caller sets
                // "show_toast_success", while a failure always toasts the server's msg.
                boolean success = resultData.getLong("code") == 2000000;
                if (success && bundle.getBoolean("show_toast_success")) {
                    ToastUtil3.showRes(R.string.group_operation_success);
                } else if (!success) {
                    ToastUtil3.showText(resultData.getString("msg"));
                }
                // The listener is answered in both cases, with the server's msg.
                answer(listener, success, resultData.getString("msg"));
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                // The toast shows the resolved message, while the listener receives the raw
                // errorMessage.
                ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
                answer(listener, false, errorMessage);
            }
        });
    }

    private void loadGroupList(boolean force, final boolean sendBroadcast, final IResultListener listener) {
        Request request = new Request(REQUEST_GROUP_LIST);
        request.setRequestPath("/api/group.basic.listMyGroups");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        // force only decides setForceRequestEnabled; the memory and data caches are off either
        // way.
        request.setForceRequestEnabled(force);
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                ArrayList<GroupInfo> groups = new ArrayList<>();
                try {
                    // A missing "list" is read as "[]", which gives an empty group list.
                    JSONArray list = new JSONArray(resultData.getString("list", "[]"));
                    for (int i = 0; i < list.length(); i++) {
                        // A bad entry ends the loop, and the groups parsed before it are still
                        // delivered; an error at index 2 of 5 yields 2 groups.
                        groups.add(GroupInfo.parseGroupInfo(list.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    Logger.logError();
                }
                Bundle result = new Bundle();
                result.putParcelableArrayList("group_list", groups);
                // The listener may be null, as in the reload that applyJoin starts.
                if (listener != null) {
                    listener.onResult(result);
                }
                // The broadcast carries the same bundle the listener received.
                if (sendBroadcast) {
                    sendEvent("im_group_list_changed", result);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                if (listener != null) {
                    // On error the listener receives null, and no broadcast is sent.
                    listener.onResult(null);
                }
            }
        });
    }

    // Builds {"result": result, "msg": msg} for the listener, and does nothing when the listener
    // is null.
    static void answer(IResultListener listener, boolean result, String msg) {
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("result", result);
            bundle.putString("msg", msg);
            listener.onResult(bundle);
        }
    }

    /** A group by its number: resultCode 2000000 when found, else the server's code and reason. */
    private void searchById(long groupId, final IResultListener listener) {
        RequestSender.getInstance().sendRequest(RequestFactory.buildGroupIdRequest(groupId), new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                Bundle result = new Bundle();
                // The server's code is passed through whatever it is. listener has no null check
                // on either path, so callers must pass one.
                result.putLong("resultCode", resultData.getLong("code"));
                listener.onResult(result);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                Bundle result = new Bundle();
                // A positive errorCode becomes resultCode. Otherwise only "type" 1 is set;
                // errorCode -1, for example, gives {"type": 1}.
                if (errorCode > 0) {
                    result.putLong("resultCode", errorCode);
                } else {
                    result.putInt("type", 1);
                }
                listener.onResult(result);
            }
        });
    }

    /** Asks to join a group (with the reason when the group checks requests); the lists reload once joined. */
    private void applyJoin(long groupId, String reason, final IResultListener listener) {
        Request request = new Request(REQUEST_APPLY_JOIN);
        request.setRequestPath("/api/group.member.apply");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("groupId", groupId);
        request.put("reason", reason);
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // State 1 means the user joined at once; any other state is shown as an
                // application sent.
                boolean joined = resultData.getInt("state") == 1;
                ToastUtil3.showRes(joined ? R.string.group_add_members_join_success : R.string.group_apply_sent);
                if (joined) {
                    sendEvent("im_joind_group_success", new Bundle());
                    // After a direct join the group list reloads with force and broadcast on, with
                    // no listener.
                    loadGroupList(true, true, null);
                }
                // The listener gets true whether the user joined or only applied.
                answer(listener, true, resultData.getString("msg"));
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                ToastUtil3.showText(ErrorMessageResolver.resolve(errorCode, errorMessage));
                // The toast shows the resolved message; the listener gets the raw errorMessage.
                answer(listener, false, errorMessage);
            }
        });
    }

    /** Drops the game the group is bound to: "result" once the server did, else "errorMsg" says why. */
    private void unbindGame(long groupId, long gameId, final IResultListener listener) {
        Request request = new Request(REQUEST_UNBIND_GAME);
        request.setRequestPath("/api/group.basic.unbindGame");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
        request.put("groupId", groupId);
        request.put("gameId", gameId);
        RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                Bundle result = new Bundle();
                // Any finished answer counts as success; the code is not checked.
                result.putBoolean("result", true);
                listener.onResult(result);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                Bundle result = new Bundle();
                result.putBoolean("result", false);
                // "errorMsg" holds the resolved message, not the raw one.
                result.putString("errorMsg", ErrorMessageResolver.resolve(errorCode, errorMessage));
                listener.onResult(result);
            }
        });
    }
}
