package unnamed;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.library.uilib.adapter.webFragment.SpecialPage;

/**
 * The member management page's tool bar: back closes it, the option text opens batch processing.
 * A special (web) page's bottom bar: back leaves it, "more" shares it.
 */
public final class SubToolBarListener extends TitleBarListener {
    final MemberManagementFragment fragment;
    final SpecialPage specialPage;

    public SubToolBarListener(MemberManagementFragment fragment) {
        this.fragment = fragment;
        this.specialPage = null;
    }

    public SubToolBarListener(SpecialPage page) {
        this.fragment = null;
        this.specialPage = page;
    }

    @Override
    public void onBackClick() {
        if (specialPage != null) {
            specialPage.onBackPressed();
            return;
        }
        fragment.onBackPressed();
    }

    @Override
    public void onOptionTextRightClick() {
        if (fragment != null) {
            fragment.openBatchProcessing();
        }
    }

    @Override
    public void onMoreClick() {
        if (specialPage != null) {
            specialPage.share();
        }
    }
}
