/*
 * Process-wide entry point for group data. Each public method builds a request, sends it and wraps
 * the caller's listener in a callback class that turns the answer into a Bundle or a list. Member
 * queries for types other than 1 first wait for an id from EventCenter. GuildMemberJoinCallback
 * then builds the combined request and sends it through sendRequest, which runs the send on a
 * background task.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.util.List;

public class GroupDataManager {
    private static GroupDataManager instance;

    /**
     * Static so that GroupInfoLoadCallback can start the combined member load once it has a guild
     * id. Results reach the listener through GroupMemberFetchListener.
     */
    static void loadGuildMemberInfo(GroupDataManager manager, long groupId, int type, long ucid, long guildId, boolean forceFetch, IResultListener listener) {
        new CombinedGroupMemberRequest(groupId, type, ucid, guildId).setForce(forceFetch).executeAsync(new GroupMemberFetchListener(manager, listener));
    }

    /**
     * Creates the instance lazily on first use, and the lock is taken only while the instance is
     * still null.
     */
    public static GroupDataManager getInstance() {
        if (instance == null) {
            synchronized (GroupDataManager.class) {
                if (instance == null) {
                    instance = new GroupDataManager();
                }
            }
        }
        return instance;
    }

    private GroupDataManager() {
    }

    public final void loadGroupInfo(long groupId, long ucid, boolean forceFetch, IResultListener iResultListener) {
        new GroupMemberRequest(groupId, ucid).setForceFetch(forceFetch).execute(new GroupMemberQueryListener(this, iResultListener));
    }

    public final void loadGroupList(Callback<List<GroupInfo>> callback, boolean forceFetch, boolean sendBroadcast) {
        Logger.info("start load group list, forceFetch=%b, sendBroadcast=%b", Boolean.valueOf(forceFetch), Boolean.valueOf(sendBroadcast));
        RequestSender.getInstance().sendRequest(RequestFactory.createGroupListRequest(forceFetch), new GroupListBroadcastListener(this, forceFetch, sendBroadcast, callback));
    }

    public final void queryGroupMember(long groupId, long ucid, int type) {
        // Type 1 sends the plain member request directly. Every other type needs an id from
        // EventCenter before a request can be built.
        if (type == 1) {
            sendRequest(new GroupMemberRequest(groupId, ucid).buildRequest());
        } else {
            EventCenter.getInstance().requestId(new GuildMemberJoinCallback(this, groupId, type, ucid));
        }
    }

    final void sendRequest(Request request) {
        TaskRunner.runInBackground(new SendRequestTask(this, request));
    }

    public final void searchGroups(int page, String keyword, double latitude, double longitude, IResultListener iResultListener) {
        SearchGroupRequest searchGroupRequest = new SearchGroupRequest();
        // A page of zero or below is turned into page 1.
        if (page > 0) {
            searchGroupRequest.page = page;
        } else {
            searchGroupRequest.page = 1;
        }
        // A null or empty keyword leaves the request's keyword at its default.
        if (!TextUtils.isEmpty(keyword)) {
            searchGroupRequest.keyword = keyword;
        }
        searchGroupRequest.latitude = latitude;
        searchGroupRequest.longitude = longitude;
        searchGroupRequest.search(new SearchGroupListener(this, iResultListener));
    }
}
