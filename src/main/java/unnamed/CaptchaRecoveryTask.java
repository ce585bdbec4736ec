package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;

/**
 * Waits for the user's guild id (EventCenter asks the guild part for it), asks for that guild's
 * info and hands its remaining contribution to the gift application's callback, which opens the
 * apply dialog with it.
 */
public final class CaptchaRecoveryTask implements EventCenter.LoginListener {
    final LoadCallback<Integer> callback;

    public CaptchaRecoveryTask(LoadCallback<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onIdLoaded(long guildId) {
        Bundle data = new Bundle();
        data.putLong("guildId", guildId);
        FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("guild_info_get_info", data, new IResultListener() {
            @Override
            public void onResult(Bundle result) {
                GuildInfo info = result != null && result.getBoolean("result") ? (GuildInfo) result.getParcelable("guild_info") : null;
                if (info != null) {
                    callback.onCompleted(info.remainContribution);
                } else {
                    callback.onFailed(0, result != null ? result.getString("result_failed_error_msg") : null);
                }
            }
        });
    }
}
