/*
 * Text watcher for the new guild name. On each edit it sets the fragment's name-valid flag, then
 * recomputes whether submit is allowed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

public final class GuildNameWatcher implements TextWatcher {
    final ApplyModifyGuildNameFragment fragment;

    public GuildNameWatcher(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The text is trimmed before its length is checked, so input made only of spaces counts as
        // empty. For example, "   " gives false.
        ApplyModifyGuildNameFragment.setNameValid(this.fragment, charSequence.toString().trim().length() > 0);
        // This runs after setNameValid, so the submit state sees this edit.
        ApplyModifyGuildNameFragment.updateSubmitState(this.fragment);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
