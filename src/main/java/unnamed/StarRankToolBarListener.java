/*
 * Connects the star rank toolbar to its fragment: a title click scrolls the list to the top, back
 * delegates to the fragment's back handling, and more opens a popup menu of the fragment's items
 * anchored to the toolbar.
 */
package unnamed;

import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.rank.star.StarRankListFragment;

public final class StarRankToolBarListener extends ToolbarCallback {
    final StarRankListFragment fragment;
    final SubToolBar toolBar;

    public StarRankToolBarListener(StarRankListFragment f, SubToolBar subToolBar) {
        this.fragment = f;
        this.toolBar = subToolBar;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.getListView().setSelection(0);
    }

    @Override
    public final void onBackClick() {
        this.fragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        FloatTitlePopupManager.getInstance().showMenu(this.fragment.getActivity(), this.toolBar, this.fragment.getItems(), null);
    }
}
