/*
 * Keeps group infos in the inherited CacheModel memory cache under keys of the form "group_<id>",
 * and fetches a group from the group server when it is missing or a caller forces a reload.
 * loadGroupInfo hands a GroupFetcher to loadModelInfo. The fetcher sends one uncached request with
 * the group id and the current ucid. It turns a success answer's bundle into JSON for
 * GroupInfo.parseGroupInfo and reports the group, or null, to its fetch callback. onModelUpdated
 * stores any non-null info it receives under the same key that getKey reports, so both must keep
 * going through key().
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import org.json.JSONObject;

/**
 * The groups the chat pages show, as the user sees them: kept in memory once fetched from the
 * group server ("/api/group.basic.get"), fetched again when a caller forces it.
 */
public final class GroupChatService extends CacheModel<BaseGroupInfo> {
    /**
     * Request id for the group fetch; the static block registers it when the class initializes.
     */
    static final int REQUEST_GROUP_INFO = 40093;
    private static GroupChatService instance;
    /** The application whose data this cache holds: one cache per application (a process). */
    private final Object application = BrivoViaClientApplication.getInstance();

    static {
        // Runs once, at class initialization, which comes before any GroupFetcher can build a
        // request with this id.
        Operations.register(REQUEST_GROUP_INFO, "BundleOperation");
    }

    private GroupChatService() {
        super((byte) 0);
    }

    public static synchronized GroupChatService getInstance() {
        // The check compares references. When the application object has changed, a new service
        // with an empty cache replaces the old one, so groups loaded for an earlier application
        // are not served.
        if (instance == null || instance.application != BrivoViaClientApplication.getInstance()) {
            instance = new GroupChatService();
        }
        return instance;
    }

    /**
     * Shared by onModelUpdated and GroupFetcher.getKey, so stored and looked-up entries agree; for
     * example, groupId 123 gives "group_123".
     */
    static String key(long groupId) {
        return "group_" + groupId;
    }

    @Override
    protected String getTag() {
        return "GroupChatService";
    }

    @Override
    protected void onModelUpdated(BaseGroupInfo info) {
        // A failed fetch delivers null, and that is never stored.
        if (info != null) {
            this.memoryCache.put(key(info.groupId), info);
        }
    }

    public final void loadGroupInfo(long groupId, boolean force, GroupInfoCallback callback) {
        loadModelInfo(new GroupFetcher(groupId), force, callback);
    }

    /**
     * Same behaviour as loadGroupInfo, under a second name.
     */
    public final void requestGroupInfo(long groupId, boolean force, GroupInfoCallback callback) {
        loadGroupInfo(groupId, force, callback);
    }

    static final class GroupFetcher extends CacheModel.ModelFetcher<BaseGroupInfo> {
        final long groupId;

        GroupFetcher(long groupId) {
            this.groupId = groupId;
        }

        @Override
        void fetch(boolean isUpdate, final FetchCallback<BaseGroupInfo> fetchCallback) {
            Request request = new Request(REQUEST_GROUP_INFO);
            request.setRequestPath("/api/group.basic.get");
            // With both caches off, every fetch reaches the server rather than an earlier stored
            // answer.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("id", this.groupId);
            request.put("ucid", AccountUtil.getUcid());
            RequestSender.getInstance().sendRequest(request, new RequestManager.RequestListener() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    GroupInfo info = null;
                    // Only code 2000000 counts as success; any other code leaves info null.
                    if (resultData.getLong("code") == 2000000) {
                        try {
                            // Copies each top-level bundle entry into a JSON object, because
                            // parseGroupInfo reads JSON rather than a Bundle.
                            JSONObject json = new JSONObject();
                            for (String key : resultData.keySet()) {
                                json.put(key, resultData.get(key));
                            }
                            info = GroupInfo.parseGroupInfo(json);
                        } catch (Exception e) {
                            // A parse failure is logged and leaves info null, so the callback
                            // still runs.
                            Logger.logError();
                        }
                    }
                    // The fetch callback is called once per answer, with null whenever no group
                    // was read.
                    fetchCallback.onResult(info);
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String errorMessage) {
                    // A transport error reports null, the same way a non-success code does.
                    fetchCallback.onResult(null);
                }
            });
        }

        @Override
        String getKey() {
            return key(this.groupId);
        }

        @Override
        boolean isCancelled() {
            // A group id of zero or less counts as cancelled; for example, GroupFetcher(0) never
            // stands for a real group.
            return this.groupId <= 0;
        }

        @Override
        BaseGroupInfo loadFromModel() {
            // No local source exists to read from, so null is returned here and the network fetch
            // supplies the group.
            return null;
        }
    }
}
