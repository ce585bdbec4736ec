/*
 * Ends a load-more cycle on the fragment's list by clearing the loadingMore flag and then calling
 * onLoadComplete on the list view.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class PtrRefreshRunnable implements Runnable {
  final CategoryRankFragment fragment;

  public PtrRefreshRunnable(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    CategoryRankFragment.getPtrListView(fragment).listView.loadingMore = false;
    CategoryRankFragment.getPtrListView(fragment).listView.onLoadComplete();
  }
}
