package unnamed;

import cn.brivovia.guild.biz.management.todo.SearchApproveResultFragment;

/**
 * The approval search result's tool bar: back leaves the page, the title scrolls the results to their top.
 */
public final class SearchResultOptionClick extends TitleBarListener {
    final SearchApproveResultFragment fragment;

    public SearchResultOptionClick(SearchApproveResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackClick() {
        fragment.onBackPressed();
    }

    @Override
    public final void onTitleClick() {
        SearchApproveResultFragment.getListView(fragment).setSelection(0);
    }
}
