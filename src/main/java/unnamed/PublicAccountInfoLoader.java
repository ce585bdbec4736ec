/*
 * Fetches one public account's info for a chat session by sending the fetch message and turning a
 * successful reply into a PublicAccountInfo for its fetch callback. The account id is parsed once
 * from the part of the session id after its last '_', and the cache key is built from that id.
 * Cancelling stops later results from reaching the callback and marks the fetcher as cancelled.
 * There is no local model to read from.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.publicaccount.pojo.PublicAccountInfo;

/**
 * Fetches the public account of a chat session ("bizType_paId") through "im_fetch_public_account_info";
 * once cancelled for its session it fetches nothing more.
 */
public final class PublicAccountInfoLoader extends CacheModel.ModelFetcher<PublicAccountInfo> {
    final String sessionId;
    final long paId;
    final GroupInfoCallback callback;
    private volatile boolean cancelled;

    public PublicAccountInfoLoader(String sessionId, GroupInfoCallback callback) {
        this.sessionId = sessionId;
        this.callback = callback;
        long id = 0;
        // For example, "2_12345" gives 12345. A session id with no '_' or with a non-numeric
        // suffix leaves the id at 0, which isCancelled treats as cancelled.
        int sep = sessionId != null ? sessionId.lastIndexOf('_') : -1;
        if (sep >= 0) {
            try {
                id = Long.parseLong(sessionId.substring(sep + 1));
            } catch (NumberFormatException e) {
                id = 0;
            }
        }
        this.paId = id;
    }

    public final void cancel(String sessionId) {
        if (this.sessionId != null && this.sessionId.equals(sessionId)) {
            this.cancelled = true;
        }
    }

    @Override
    void fetch(boolean isUpdate, final FetchCallback<PublicAccountInfo> fetchCallback) {
        Bundle bundle = new Bundle();
        bundle.putLong("key_public_account_id", this.paId);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_fetch_public_account_info", bundle, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                PublicAccountInfo info = null;
                // Only a reply whose code equals 2000000 yields info. Any other code, or a null
                // reply, passes null.
                if (result != null && result.getLong("code") == 2000000) {
                    info = (PublicAccountInfo) result.getParcelable("key_bundle_result");
                }
                // A reply that arrives after cancel passes null even when it succeeded.
                fetchCallback.onResult(cancelled ? null : info);
            }
        });
    }

    @Override
    String getKey() {
        return PublicAccountInfoManager.key(this.paId);
    }

    @Override
    boolean isCancelled() {
        return this.cancelled || this.paId <= 0;
    }

    @Override
    PublicAccountInfo loadFromModel() {
        return null;
    }
}
