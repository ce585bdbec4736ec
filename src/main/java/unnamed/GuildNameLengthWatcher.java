/*
 * Text watcher for the password field. On each edit it sets the fragment's password-valid flag,
 * then recomputes whether submit is allowed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

public final class GuildNameLengthWatcher implements TextWatcher {
    final ApplyModifyGuildNameFragment fragment;

    public GuildNameLengthWatcher(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The flag is true only when the trimmed text is non-empty. For example, "  " gives false
        // and " a " gives true.
        ApplyModifyGuildNameFragment.setPasswordValid(this.fragment, charSequence.toString().trim().length() > 0);
        // This must run after the flag is set, so that the submit state uses the new value.
        ApplyModifyGuildNameFragment.updateSubmitState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
