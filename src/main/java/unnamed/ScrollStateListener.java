package unnamed;

import android.view.View;
import android.widget.AbsListView;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;

/**
 * Keeps the member count and sort toggle in sight: once the list's own header (after the search
 * row) scrolls away, the page's fixed header shows in its place.
 */
public final class ScrollStateListener implements AbsListView.OnScrollListener {
    final MemberManagementFragment fragment;
    final View listHeaderRow;

    public ScrollStateListener(MemberManagementFragment fragment, View listHeaderRow) {
        this.fragment = fragment;
        this.listHeaderRow = listHeaderRow;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View header = MemberManagementFragment.getHeaderView(fragment);
        if (header != null) {
            header.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
        }
    }
}
