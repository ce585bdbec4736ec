/*
 * Binds each privilege row of the position settings list, with the fragment supplying icons, the
 * level and strings. Every row shows the privilege icon and name. The fragment's level chooses the
 * right-hand control: levels 1 and 3 replace the switch with a text tip on different backgrounds,
 * and any other level shows an on or off switch from the item's isEnabled.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.guild.biz.management.authority.GuildPositionSettingFragment;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

import java.util.List;

/**
 * 权限选择列表
 */
public final class PrivilegeListAdapter extends LayoutListAdapter {

    final GuildPositionSettingFragment fragment;

    public PrivilegeListAdapter(GuildPositionSettingFragment fragment, Context context, List list) {
        super(context, list, R.layout.bsgame_ui_guild_privilege_item);
        this.fragment = fragment;
    }

    @Override
    protected final void convert(ViewHolder helper, Object item, int position) {
        // Items must be PrivilegeInfo, or this cast throws ClassCastException.
        PrivilegeInfo privilegeInfo = (PrivilegeInfo) item;
        TextView tv = (TextView) helper.findView(R.id.tv_group);
        ImageView switchBtn = (ImageView) helper.findView(R.id.iv_swtich);
        // The tip starts hidden and only levels 1 and 3 show it again. Every branch sets both
        // views' visibility, because recycled rows keep their previous state.
        tv.setVisibility(View.GONE);
        Drawable drawable = GuildPositionSettingFragment.getPrivilegeIcon(fragment, privilegeInfo.code);
        ((ImageView) helper.findView(R.id.iv_image)).setImageDrawable(drawable);
        helper.setText2(R.id.tv_title, privilegeInfo.name);
        if (GuildPositionSettingFragment.getLevel(fragment) == 1) {
            switchBtn.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            // Levels 1 and 3 read their strings through two different application accessors on the
            // fragment.
            tv.setText(GuildPositionSettingFragment.getApplication(fragment).getString(R.string.position_can_not_set));
            tv.setBackgroundResource(R.drawable.bsgame_ui_guild_privilege_tip);
        } else if (GuildPositionSettingFragment.getLevel(fragment) == 3) {
            switchBtn.setVisibility(View.GONE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(GuildPositionSettingFragment.getClientApplication(fragment).getString(R.string.permission_alway_has));
            tv.setBackgroundResource(R.drawable.bsgame_ui_guild_privilege_dark_tip);
        } else {
            tv.setVisibility(View.GONE);
            switchBtn.setVisibility(View.VISIBLE);
            // The switch image reflects isEnabled only; this adapter does not handle taps on it.
            if (privilegeInfo.isEnabled) {
                switchBtn.setImageResource(R.drawable.bsgame_ui_guild_swtich_on);
            } else {
                switchBtn.setImageResource(R.drawable.bsgame_ui_guild_swtich_off);
            }
        }
    }
}
