/*
 * Sends one paged request for a guild's gift applications and hands the reply to a LoadCallback.
 * The shared instance is itself the network listener, so the callback lives in a field that is set
 * just before sending.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ApplyGiftListRequester implements RequestManager.RequestListener {
    private static ApplyGiftListRequester instance = null;
    /**
     * Replaced on each requestApplyGiftList call, so a reply that arrives after a newer call
     * reaches the newer callback.
     */
    public LoadCallback cb = null;

    public static ApplyGiftListRequester getInstance() {
        if (instance == null) {
            instance = new ApplyGiftListRequester();
        }
        return instance;
    }

    public final void requestApplyGiftList(long guildId, int page, LoadCallback cb) {
        // A guild id of zero or less sends nothing, and the callback is never called.
        if (guildId > 0) {
            this.cb = cb;
            Request request = new Request(50030);
            request.setRequestPath("/api/guild.todo.applyGiftList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("page", page);
            request.put("size", 20);
            RequestSender.getInstance().sendRequest(request, this);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        this.cb.onCompleted(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int subErrorCode, String errorMessage) {
        // Only the error code and message pass on; the sub error code and the error bundle are
        // dropped.
        this.cb.onFailed(errorCode, errorMessage);
    }
}
