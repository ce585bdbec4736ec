package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/** The search list's "load more": the next page of found members. */
public final class RefreshListener2 implements View.OnClickListener {
    final MemberSearchFragment fragment;

    public RefreshListener2(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        MemberSearchFragment.loadNextPage(fragment);
    }
}
