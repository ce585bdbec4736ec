/*
 * Bridges a custom dialog's confirm action to saving: confirming calls the settings fragment's
 * savePosition.
 */
package unnamed;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

/**
 * 确认后提交职位设置
 */
public final class PositionSettingCallback implements CustomDialog.OnConfirmListener {
    final GuildPositionSettingFragment fragment;

    public PositionSettingCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        GuildPositionSettingFragment.savePosition(fragment);
    }
}
