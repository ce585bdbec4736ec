package unnamed;

import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

/**
 * Category filter handler. onTagSelected must run before onClick, or selectedTag is null.
 */
public final class CategoryFilterClickListener implements CategoryRankFragment.CategoryItemListener {
    final CategoryRankFragment fragment;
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
      if (!selectedTag.equals(CategoryRankFragment.getCategoryTag(fragment))) {
        CategoryRankFragment.setCategoryTag(fragment, selectedTag);

        // 分类 Tab 点击统计
        StatisticsTracker.getInstance().logClick(
            "tab_categorylist",
            "flbd_fl_" + CategoryRankFragment.getCategoryTag(fragment), "", "");

        CategoryRankFragment.getDataList(fragment).clear();
        CategoryRankFragment.setPageInfo(fragment, (PageInfo) null);
        CategoryRankFragment.getAdapter(fragment).notifyDataSetChanged();
        // 列表没有footer时重新加上
        if (CategoryRankFragment.getPtrListContainer(fragment).listView.getFooterViewsCount() == 0
            && CategoryRankFragment.getPtrListContainer(fragment).listView.footerView != null) {
          CategoryRankFragment.getPtrListContainer(fragment).listView.addFooterView(
              CategoryRankFragment.getPtrListContainer(fragment).listView.footerView);
        }

        CategoryRankFragment.resetListState(fragment);
        fragment.reloadPage();
      }

      // The updater is posted on every click, including a tap on the current tag.
      CategoryRankFragment.getRefreshView(fragment).post(new RankFragmentUpdater(this));
    }
  }
