/*
 * Tells the pull-to-refresh frame whether the category list sits at its top by estimating how far
 * it has scrolled; the passed view is not used. The refresh-start and position callbacks do
 * nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.home.category.CategoryRankFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class ListScrollTopChecker implements PtrRefreshHandler {
  final CategoryRankFragment fragment;

  public ListScrollTopChecker(CategoryRankFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean isAtTop(View view) {
    CategoryRankFragment fragment = this.fragment;
    View firstChild = fragment.mPtrListView.listView.getChildAt(0);
    int scrollY;
    if (firstChild == null) {
      scrollY = 0;
    } else {
      // 估算列表已滚动的距离
      int firstVisiblePosition = fragment.mPtrListView.listView.getFirstVisiblePosition();
      int top = firstChild.getTop();
      int extraOffset = firstVisiblePosition > 0 ? fragment.mPtrListView.listView.getHeight() : 0;
      // Example: with first visible position 0 and the first child's top at 0 the result is 0, so
      // the list is at top; a top of -12 gives 12. Any first visible position above 0 adds the
      // list's height.
      scrollY = extraOffset + (firstChild.getHeight() * firstVisiblePosition + (-top));
    }
    return scrollY == 0;
  }

  @Override
  public final void onRefreshBegin(PtrFrameLayout frame) {
  }

  @Override
  public final void onPositionChanged(int pos) {
  }
}
