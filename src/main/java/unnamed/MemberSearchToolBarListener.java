package unnamed;

import cn.brivovia.guild.biz.management.member.MemberSearchFragment;

/**
 * The member search page's tool bar: back leaves the page, the title scrolls the results to their top.
 */
public final class MemberSearchToolBarListener extends TitleBarListener {
    final MemberSearchFragment fragment;

    public MemberSearchToolBarListener(MemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        fragment.scrollToTop();
    }
}
