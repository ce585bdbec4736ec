/*
 * Each sign-in change either shows the not-logged-in state or runs two chained fragment messages:
 * the first gets the user's guild, the second gets the user's privileges in it. The guild id is
 * stored on the fragment before the second message is sent. Only a successful privilege answer
 * shows the content, applies the answer as arguments and loads the password state. Every other
 * outcome ends in the load error state.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.guildmanager.GuildManagerFragment;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

/**
 * When the signed-in user is known, loads their guild and their role and privileges in it, and
 * fills the guild manager's panel.
 */
public final class GuildManagerLoginListener implements EventCenter.LoginListener {
    final GuildManagerFragment fragment;

    public GuildManagerLoginListener(GuildManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUidChanged(long uid) {
        // A uid of zero or below means nobody is signed in, so nothing is requested.
        if (uid <= 0) {
            fragment.showState(NGStateView.State.NOT_LOGIN, null, 0);
            return;
        }
        fragment.sendMessageForResult("guild_info_get_id", null, new IResultListener() {
            @Override
            public void onResult(Bundle guild) {
                // A missing bundle and a non-positive guildId both count as having no guild, and
                // the error is shown with code 0.
                if (guild == null || guild.getLong("guildId") <= 0) {
                    GuildManagerFragment.showLoadError(fragment, 0, null);
                    return;
                }
                GuildManagerFragment.setGuildId(fragment, guild.getLong("guildId"));
                fragment.sendMessageForResult("guild_get_my_privilege", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        // The privilege answer arrives later, so a fragment that has been detached
                        // in the meantime is left untouched.
                        if (!fragment.isAdded()) {
                            return;
                        }
                        if (result != null && result.getBoolean("result")) {
                            fragment.showState(NGStateView.State.CONTENT, null, 0);
                            GuildManagerFragment.applyArguments(fragment, result);
                            GuildManagerFragment.loadPasswordState(fragment);
                        } else {
                            // Without a bundle, the error code falls back to 0 and the message to
                            // null.
                            GuildManagerFragment.showLoadError(fragment,
                                    result != null ? result.getInt("result_failed_error_code") : 0,
                                    result != null ? result.getString("result_failed_error_msg") : null);
                        }
                    }
                });
            }
        });
    }
}
