/*
 * Forwards both outcomes of a request unchanged to GuildBusinessCardFragment's own
 * onRequestFinished and onRequestError, so this answer is handled by the same code as the
 * fragment's own requests.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * A reloaded member card goes to the business card page as its first load does.
 */
public final class GroupInfoRequestCallback implements RequestManager.RequestListener {
    final GuildBusinessCardFragment fragment;

    public GroupInfoRequestCallback(GuildBusinessCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // Nothing is read or changed here; the arguments pass through as received.
        this.fragment.onRequestFinished(request, bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String errorMessage) {
        this.fragment.onRequestError(request, bundle, errorCode, errorType, errorMessage);
    }
}
