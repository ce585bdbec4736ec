/*
 * Binds a member popup's action rows to the member it was opened for. A tap first closes the
 * popup. The tapped MemberActionItem is then looked up by position in the popup's menu list, and
 * its type goes to the fragment's operation helper together with that member.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

import java.util.List;

/** A tapped action of the member popup: the popup closes and the action is taken on the member. */
public final class MemberPopupItemClickListener implements AdapterView.OnItemClickListener {
    final MemberManagementFragment fragment;
    final List<MemberActionItem> menu;
    final GuildMemberInfo member;
    final PopupWindow popupWindow;

    public MemberPopupItemClickListener(MemberManagementFragment fragment, List<MemberActionItem> menu, GuildMemberInfo member,
            PopupWindow popupWindow) {
        this.fragment = fragment;
        this.menu = menu;
        this.member = member;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing comes first, so the popup closes even for a position outside the menu.
        popupWindow.dismiss();
        // The bounds check drops a position with no menu entry, such as 3 in a three-item menu.
        if (position >= 0 && position < menu.size()) {
            MemberManagementFragment.getOperationHelper(fragment).handleAction(member, menu.get(position).type);
        }
    }
}
