/*
 * Caches BaseUserInfo per user id on top of CacheModel: loadUserInfo wraps the id in a UserFetcher
 * for loadModelInfo, the fetcher asks the "im_friend_fetch_user_info" message for the user, and
 * onModelUpdated stores each received user under the same key the fetcher reports.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;

/**
 * The users the single chats show: kept in memory once the friend controller has fetched them
 * ("im_friend_fetch_user_info"), fetched again when a caller forces it.
 */
public final class SingleChatService extends CacheModel<BaseUserInfo> {
    private static SingleChatService instance;
    /** The application whose data this cache holds: one cache per application (a process). */
    private final Object application = BrivoViaClientApplication.getInstance();

    private SingleChatService() {
        super((byte) 0);
    }

    public static synchronized SingleChatService getInstance() {
        // When the current application object differs from the one captured at construction, a
        // fresh, empty cache replaces the old one.
        if (instance == null || instance.application != BrivoViaClientApplication.getInstance()) {
            instance = new SingleChatService();
        }
        return instance;
    }

    /**
     * Used by both the fetcher and onModelUpdated so they meet on one entry; ucid 42 gives
     * "user_42".
     */
    static String key(long ucid) {
        return "user_" + ucid;
    }

    @Override
    protected String getTag() {
        return "SingleChatService";
    }

    @Override
    protected void onModelUpdated(BaseUserInfo info) {
        if (info != null) {
            this.memoryCache.put(key(info.getUcid()), info);
        }
    }

    public final void loadUserInfo(long ucid, boolean force, GroupInfoCallback callback) {
        loadModelInfo(new UserFetcher(ucid), force, callback);
    }

    static final class UserFetcher extends CacheModel.ModelFetcher<BaseUserInfo> {
        final long ucid;

        UserFetcher(long ucid) {
            this.ucid = ucid;
        }

        @Override
        void fetch(boolean isUpdate, final FetchCallback<BaseUserInfo> fetchCallback) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.ucid);
            bundle.putBoolean("clear_cache", isUpdate);
            FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_friend_fetch_user_info", bundle, new IResultListener() {
                @Override
                public void onResult(Bundle result) {
                    // A null result bundle hands the callback null instead of throwing.
                    fetchCallback.onResult(result == null ? null : (BaseUserInfo) result.getParcelable("base_info"));
                }
            });
        }

        @Override
        String getKey() {
            return key(this.ucid);
        }

        @Override
        boolean isCancelled() {
            // Ids of zero or below, such as 0 or -1, count as cancelled.
            return this.ucid <= 0;
        }

        @Override
        BaseUserInfo loadFromModel() {
            // Returns null, so this fetcher offers no user from a local model.
            return null;
        }
    }
}
