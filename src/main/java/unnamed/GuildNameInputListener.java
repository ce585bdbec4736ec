/*
 * Input callback for the new-name field of the guild-name change dialog. A change shows an error
 * message built from two string resources joined end to end, and clearing the input hides that
 * message.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

public final class GuildNameInputListener implements TextInputDialog.TextInputListener {
    final ApplyModifyGuildNameFragment fragment;

    public GuildNameInputListener(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void onInputChanged(CharSequence charSequence) {
        // The two strings are joined with no separator. The first string comes from the fragment's
        // application and the second from its app instance.
        ApplyModifyGuildNameFragment.showNameErrorOf(this.fragment, ApplyModifyGuildNameFragment.getApplication(this.fragment).getString(R.string.guild_name_original) + ApplyModifyGuildNameFragment.getAppInstance(this.fragment).getString(R.string.guild_whether_same));
    }

    @Override
    public final void onInputCleared() {
        ApplyModifyGuildNameFragment.hideNameErrorOf(this.fragment);
    }
}
