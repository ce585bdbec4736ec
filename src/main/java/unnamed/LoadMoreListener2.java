package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * The member list's paging footer loads the next page of ordinary members.
 */
public final class LoadMoreListener2 implements View.OnClickListener {
    final MemberManagementFragment fragment;

    public LoadMoreListener2(MemberManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MemberManagementFragment.loadNextPage(fragment);
    }
}
