/*
 * Handles the answer to the guild's password-status request. Only an explicit "hasSetPassword" of
 * 0 opens GuildSetPasswordFragment for the guild, and errors are only logged.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.guild.biz.management.guildpassword.GuildSetPasswordFragment;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Hears whether the guild has a management password: a president whose guild has none yet is
 * taken to the page that sets it.
 */
public final class PasswordStatusCallback implements RequestManager.RequestListener {
    final GuildManagerFragment fragment;

    public PasswordStatusCallback(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // isAdded keeps a detached fragment from starting another page. The default of -1 means a
        // missing key does not count as "no password".
        if (fragment.isAdded() && resultData != null && resultData.getInt("hasSetPassword", -1) == 0) {
            Bundle args = new Bundle();
            // The setting page receives the guild id under "guildId".
            args.putLong("guildId", GuildManagerFragment.getGuildId(fragment));
            fragment.startFragment(GuildSetPasswordFragment.class, args);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message) {
        Logger.debug("guild password state: " + errorCode + " " + message);
    }
}
