/*
 * Hides the popup's tip view as soon as its horizontal action row starts to scroll.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.library.uilib.generic.HorizontalListView;

/** The member popup's row: its "more actions" tip goes once the row is scrolled. */
public final class MemberPopupScrollListener implements HorizontalListView.OnScrollListener {
    final MemberManagementFragment fragment;
    final MenuAdapter adapter;
    final View tipView;

    public MemberPopupScrollListener(MemberManagementFragment fragment, MenuAdapter adapter, View tipView) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.tipView = tipView;
    }

    @Override
    public void onScrollStateChanged(HorizontalListView view, int scrollState) {
        // Any non-idle state hides the tip, and nothing here shows it again. A null tip view is
        // skipped.
        if (scrollState != HorizontalListView.IDLE && tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll offsets need no handling; only the change of state matters.
     */
    @Override
    public void onScroll(HorizontalListView view) {
    }
}
