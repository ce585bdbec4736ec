package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * The member list's paging footer loads the next page of ordinary members.
 */
public final class MemberListLoadMoreListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    public MemberListLoadMoreListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MemberManagementFragment.loadNextPage(fragment);
    }
}
