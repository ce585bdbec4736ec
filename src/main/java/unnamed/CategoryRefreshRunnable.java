/*
 * Posted by CategoryTabClickListener to redraw the tab views and their scroll position, and
 * skipped once the fragment is no longer added, so a detached fragment's views aren't touched.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

final class CategoryRefreshRunnable implements Runnable {
    final CategoryTabClickListener listener;

    CategoryRefreshRunnable(CategoryTabClickListener listener) {
      this.listener = listener;
    }

    @Override
    public final void run() {
      if (listener.fragment.isAdded()) {
        CategoryRankFragment.refreshTabViews(listener.fragment);
        CategoryRankFragment.refreshTabScroll(listener.fragment);
      }
    }
  }
