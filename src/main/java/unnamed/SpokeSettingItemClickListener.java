/*
 * Handles taps in the spokesperson settings list, where the last item acts as an add entry. In
 * editing mode, tapping that entry leaves editing mode and opens the pick list, and tapping any
 * other item records its position and shows a remove dialog. Outside editing mode, the add entry
 * opens the pick list only while below the limit, and other items open the member's business card.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.guild.biz.home.fragment.SpokeSettingFragment;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;

public final class SpokeSettingItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{
    final SpokeSettingFragment fragment;

    public SpokeSettingItemClickListener(SpokeSettingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long l)
    {
        if (SpokeSettingFragment.isEditingMode(fragment))
        {
            if (SpokeSettingFragment.isLastItem(parent, position))
            {
                SpokeSettingFragment.setEditingMode(fragment, false);
                // 打开选择发言人列表
                SpokeSettingFragment.startPickStarList(fragment);
            } else
            {
                // The remove dialog listeners in this package reset this to -1 when the dialog is
                // cancelled.
                fragment.selectedPosition = position;
                // 显示成员移除Dialog
                SpokeSettingFragment.showRemoveStarDialog(fragment, position);
            }
        } else
        if (SpokeSettingFragment.isLastItem(parent, position))
        {
            // One is subtracted from the size before comparing. With 5 entries and a limit of 4, 5
            // − 1 = 4 ≥ 4, so the toast appears instead of the pick list.
            if (SpokeSettingFragment.getStars(fragment).size() - 1 >= SpokeSettingFragment.getSpokeLimit(fragment))
            {
                ToastUtil3.showToast(R.string.guild_spoke_setting_item_click_toast);
            } else
            {
                // 打开选择发言人列表
                SpokeSettingFragment.startPickStarList(fragment);
            }
        } else
        {
            Bundle data = new Bundle();
            // The ucid of the tapped adapter item is the only argument handed to
            // GuildBusinessCardFragment.
            data.putLong("ucid", SpokeSettingFragment.getStarAdapter(fragment).getItem(position).ucid);
            FrameworkFacade.getInstance().getEnvironment().startFragment(GuildBusinessCardFragment.class.getName(), data);
        }
    }
}
