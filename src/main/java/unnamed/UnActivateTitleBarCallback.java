/*
 * Handles title bar actions for the not-activated member screen. Back goes to the fragment, a
 * title tap scrolls its list to the top, and the right option opens batch processing with the
 * current members, page info, page type 3 and ascending notActivated sorting.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.BatchProcessingFragment;
import cn.brivovia.guild.biz.management.member.MemberUnActivateFragment;

public final class UnActivateTitleBarCallback extends TitleBarListener {
    final MemberUnActivateFragment fragment;

    public UnActivateTitleBarCallback(MemberUnActivateFragment memberUnActivateFragment) {
        fragment = memberUnActivateFragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        MemberUnActivateFragment.getListView(fragment).setSelection(0);
    }

    @Override
    public final void onOptionTextRightClick() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("commonUserList", MemberUnActivateFragment.getMemberList(fragment));
        bundle.putParcelable("page", MemberUnActivateFragment.getPageInfo(fragment));
        bundle.putInt("page_type", 3);
        // formatSortParam is used directly, so the order is fixed at ascending rather than
        // toggled.
        bundle.putString("sort", SortUtils.formatSortParam("notActivated", "asc"));
        fragment.startFragment(BatchProcessingFragment.class, bundle);
    }
}
