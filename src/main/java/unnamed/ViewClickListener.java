package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/** The sort toggle of the list's own header: opens the sort menu under the header's row. */
public final class ViewClickListener implements View.OnClickListener {
    final MemberManagementFragment fragment;
    final View anchor;

    public ViewClickListener(MemberManagementFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View view) {
        fragment.onTabClick(anchor, view);
    }
}
