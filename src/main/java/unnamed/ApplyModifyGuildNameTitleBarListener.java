/*
 * Title-bar callback for the guild-name change screen that sends a back tap to the fragment's own
 * back handling.
 */
package unnamed;

import cn.brivovia.guild.biz.management.settings.ApplyModifyGuildNameFragment;

public final class ApplyModifyGuildNameTitleBarListener extends TitleBarListener {
    final ApplyModifyGuildNameFragment fragment;

    public ApplyModifyGuildNameTitleBarListener(ApplyModifyGuildNameFragment applyModifyGuildNameFragment) {
        this.fragment = applyModifyGuildNameFragment;
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }
}
