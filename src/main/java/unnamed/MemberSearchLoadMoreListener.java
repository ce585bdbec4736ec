package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/** The search list's "load more": the next page of found members. */
public final class MemberSearchLoadMoreListener implements View.OnClickListener {
    final MemberSearchFragment fragment;

    public MemberSearchLoadMoreListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MemberSearchFragment.loadNextPage(fragment);
    }
}
