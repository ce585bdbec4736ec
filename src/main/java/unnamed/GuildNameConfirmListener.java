/*
 * Input callback for the password field of the guild-name change dialog. A change shows the
 * password error tip from resources, and clearing the input hides it.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

public final class GuildNameConfirmListener implements TextInputDialog.TextInputListener {
    final ApplyModifyGuildNameFragment fragment;

    public GuildNameConfirmListener(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void onInputChanged(CharSequence charSequence) {
        // The tip is read from the application context that the fragment holds, so the call does
        // not depend on an attached activity.
        ApplyModifyGuildNameFragment.showPasswordErrorOf(this.fragment, ApplyModifyGuildNameFragment.getAppContext(this.fragment).getString(R.string.guild_name_modify_enter_pass_error_tip));
    }

    @Override
    public final void onInputCleared() {
        ApplyModifyGuildNameFragment.hidePasswordErrorOf(this.fragment);
    }
}
