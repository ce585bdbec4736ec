/*
 * Handles a click on a rank tab. onTagSelected stores the chosen tag, and onClick first queues a
 * CategoryRefreshRunnable on the refresh view. Then, only if the tag differs from the fragment's
 * rank tag, onClick stores it, logs the click, clears the games and page info, sets the adapter's
 * mode from the new rank via getModeForRank, re-adds a missing footer and reloads.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class CategoryTabClickListener implements CategoryRankFragment.RankItemListener {
    final CategoryRankFragment fragment;
    /**
     * Must be set through onTagSelected before onClick runs, since onClick dereferences it.
     */
    String selectedTag;

    public CategoryTabClickListener(CategoryRankFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onTagSelected(String s) {
      this.selectedTag = s;
    }

    @Override
    public final void onClick(View v) {
      // Queued before the equality check, so the tab views refresh even when the same tab is
      // tapped again.
      CategoryRankFragment.getRefreshView(fragment).postDelayed(new CategoryRefreshRunnable(this), 0);

      // 选中tab与之前不一样才切换数据源
      if (selectedTag.toString().equals(CategoryRankFragment.getRankTag(fragment))) {
        return;
      }

      CategoryRankFragment.setRankTag(fragment, selectedTag);

      // 排行 Tab 点击统计
      StatisticsTracker.getInstance().logClick("tab_categorylist",
          "flbd_bd_"+CategoryRankFragment.getRankTag(fragment), "", "");

      CategoryRankFragment.getGameWrapperList(fragment).clear();
      CategoryRankFragment.setPageInfo(fragment, (PageInfo) null);
      CategoryRankFragment.getCategoryAdapter(fragment).notifyDataSetChanged();
      CategoryRankFragment.getCategoryAdapter(fragment).mode = CategoryRankFragment.getModeForRank(
          CategoryRankFragment.getRankTag(fragment));
      // 列表没有footer时重新加上
      if (CategoryRankFragment.getPtrListView(fragment).listView.getFooterViewsCount() == 0 &&
          CategoryRankFragment.getPtrListView(fragment).listView.footerView != null) {
        CategoryRankFragment.getPtrListView(fragment).listView.addFooterView(
            CategoryRankFragment.getPtrListView(fragment).listView.footerView);
      }

      CategoryRankFragment.resetListState(fragment);
      fragment.reloadPage();
    }
  }
