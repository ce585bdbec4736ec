/*
 * Resets the category filter, but only when the fragment has a category item listener. Every
 * category grid adapter's selection is cleared to -1, and then the listener gets the tag "qb"
 * followed by the same click. The listener then switches to that tag through its usual path.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

import java.util.List;

public final class FilterResetClickListener implements View.OnClickListener {
  final CategoryRankFragment fragment;

  public FilterResetClickListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    if (CategoryRankFragment.getCategoryItemListener(fragment) != null) {
      for (CategoryGridAdapter adapter : (List<CategoryGridAdapter>) CategoryRankFragment.getCategoryAdapters(fragment)) {
        adapter.setSelectedIndex(-1);
      }
      CategoryRankFragment.getCategoryItemListener(fragment).onTagSelected("qb");
      CategoryRankFragment.getCategoryItemListener(fragment).onClick(v);
    }
  }
}
