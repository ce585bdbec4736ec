/*
 * Opens GuildPositionSettingFragment with only the guild id and uses its result bundle to decide
 * whether the position list is reloaded.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.management.authority.GuildAuthorityManagementFragment;
import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;

/**
 * "Create position" opens the position settings without a position (create mode); a position
 * saved there reloads the list.
 */
public final class CreateButtonListener implements View.OnClickListener {
    final GuildAuthorityManagementFragment fragment;

    public CreateButtonListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        Bundle data = new Bundle();
        data.putLong("guildId", GuildAuthorityManagementFragment.getGuildId(fragment));
        fragment.startFragmentForResult(GuildPositionSettingFragment.class, data, new IResultListener() {
            @Override
            public void onResult(Bundle resultBundle) {
                // All three must hold: a bundle, callBackResultCode equal to RESULT_OK, and
                // need_refresh true; backing out, or a result without need_refresh, leaves the
                // list as it is.
                if (resultBundle != null && resultBundle.getInt("callBackResultCode") == Activity.RESULT_OK
                        && resultBundle.getBoolean("need_refresh")) {
                    GuildAuthorityManagementFragment.refreshPositions(fragment);
                }
            }
        });
    }
}
