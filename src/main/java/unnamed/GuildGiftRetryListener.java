package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.gift.utils.GuildGiftResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Once the guild's data has been fetched, hands the gift result on again: as loaded when the fetch
 * succeeded, as failed with the server's message otherwise.
 */
public final class GuildGiftRetryListener implements RequestManager.RequestListener {
    final GuildGiftResultListener listener;

    public GuildGiftRetryListener(GuildGiftResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putBoolean("resultData", true);
        listener.onResult(bundle);
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", false);
        bundle.putString("error_message", message);
        listener.onResult(bundle);
    }
}
