/*
 * Requests the next page when the fragment has page info and its current page is below the total,
 * e.g. page 2 of 5 requests nextPage. With no page info, or on the last page, it only refreshes
 * the load state.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class LoadMoreClickListener implements View.OnClickListener {
  final CategoryRankFragment fragment;

  public LoadMoreClickListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if (CategoryRankFragment.getPageInfo(fragment) != null
        && CategoryRankFragment.getPageInfo(fragment).currPage < CategoryRankFragment.getPageInfo(fragment)
        .totalPage) {
      CategoryRankFragment.requestPage(fragment, CategoryRankFragment.getPageInfo(
          fragment).nextPage);
    } else {
      CategoryRankFragment.refreshLoadState(fragment);
    }
  }
}
