/*
 * Routes title bar events to the fragment. Back delegates to onBackPressed, and a title tap
 * scrolls to the top only while the fragment reports it is scrolled. The more button opens the
 * share menu with the fragment's share data, title and content.
 */
package unnamed;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

public final class CategoryRankTitleBarListener extends TitleBarListener {
  final CategoryRankFragment fragment;

  public CategoryRankTitleBarListener(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onBackClick() {
    fragment.onBackPressed();
  }

  @Override
  public final void onTitleClick() {
    if (fragment.isScroll()) {
      fragment.scrollToTop();
    }
  }

  @Override
  public final void onMoreClick() {
    ShareManager.getInstance().showShareMenu(fragment.getActivity(), CategoryRankFragment.getShareData(fragment),
        fragment.getShareTitle(), fragment.getShareContent());
  }
}
