/*
 * Handles a click in the category filter. onTagSelected stores a tag, and onClick compares it with
 * the fragment's current category tag. Only if the tag differs does onClick store it, log the
 * click, empty the game list and page info, re-add a missing footer and reload, all through the
 * fragment's static accessors. A RankFragmentUpdater is posted on the refresh view after every
 * click, whether or not the tag changed.
 */
package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class CategoryFilterClickListener implements CategoryRankFragment.CategoryItemListener {
    final CategoryRankFragment fragment;
    /**
     * Set by onTagSelected and read by onClick, so it must be non-null before any click because
     * onClick calls equals on it.
     */
    String selectedTag;

    public CategoryFilterClickListener(CategoryRankFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public final void onTagSelected(String s) {
      this.selectedTag = s;
    }

    @Override
    public final void onClick(View v) {
      // 选中tab与之前不一样才切换数据源
      if (!selectedTag.equals(CategoryRankFragment.getCateTag(fragment))) {
        CategoryRankFragment.setCateTag(fragment, selectedTag);

        // 分类 Tab 点击统计
        StatisticsTracker.getInstance().logClick(
            "tab_categorylist",
            "flbd_fl_" + CategoryRankFragment.getCateTag(fragment), "", "");

        CategoryRankFragment.getGameWrapperList(fragment).clear();
        // A null page info also makes LoadMoreClickListener skip requesting a next page until a
        // new response stores one.
        CategoryRankFragment.setPageInfo(fragment, (PageInfo) null);
        CategoryRankFragment.getCategoryAdapter(fragment).notifyDataSetChanged();
        // 列表没有footer时重新加上
        if (CategoryRankFragment.getPtrListView(fragment).listView.getFooterViewsCount() == 0
            && CategoryRankFragment.getPtrListView(fragment).listView.footerView != null) {
          CategoryRankFragment.getPtrListView(fragment).listView.addFooterView(
              CategoryRankFragment.getPtrListView(fragment).listView.footerView);
        }

        CategoryRankFragment.resetListState(fragment);
        fragment.reloadPage();
      }

      CategoryRankFragment.getRefreshView(fragment).post(new RankFragmentUpdater(this));
    }
  }
