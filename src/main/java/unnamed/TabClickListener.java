package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/** The sort toggle of the page's fixed header: opens the sort menu under it. */
public final class TabClickListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    public TabClickListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onTabClick(view, view);
    }
}
