/*
 * Enables or disables the settings fragment's confirm view as the position name is typed. The
 * result depends on whether a position is being created or an existing name edited.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

/**
 * 职位名称控制确定按钮是否可用
 */
public final class PositionNameWatcher implements TextWatcher {
    final GuildPositionSettingFragment fragment;

    public PositionNameWatcher(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Creating: any non-empty text enables confirm. Whitespace-only text is not empty here, so
        // it also enables confirm.
        if (GuildPositionSettingFragment.isCreatingPosition(fragment)) {
            if (!TextUtils.isEmpty(s)) {
                GuildPositionSettingFragment.getConfirmView(fragment).setEnabled(true);
            }
        } else {
            // Editing: confirm is enabled only when an original name exists and the trimmed text
            // differs from it. For example, original "Elder" and typed " Elder " stays disabled.
            if (!TextUtils.isEmpty(GuildPositionSettingFragment.getPositionName(fragment)) && !GuildPositionSettingFragment.getPositionName(fragment).equals(s.toString().trim())) {
                GuildPositionSettingFragment.getConfirmView(fragment).setEnabled(true);
            } else {
                GuildPositionSettingFragment.getConfirmView(fragment).setEnabled(false);
            }
        }

        // Runs last and overrides both branches, so empty text always disables confirm.
        if (TextUtils.isEmpty(s)) {
            GuildPositionSettingFragment.getConfirmView(fragment).setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {}
}
