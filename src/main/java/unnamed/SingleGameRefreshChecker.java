/*
 * Gates pull-to-refresh: a refresh is allowed only when the list has no children or is scrolled
 * exactly to its top. The other callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class SingleGameRefreshChecker implements PtrRefreshHandler {
	final SingleGameFragment fragment;

	public SingleGameRefreshChecker(SingleGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onUIReset(PtrFrameLayout frame) {	
	}
	
	@Override
	public final boolean checkCanDoRefresh(View content) {
		// Child 0 is the first attached view, which after scrolling need not be adapter position
		// 0.
		View firstItem = SingleGameFragment.getRecyclerView(fragment).getChildAt(0);
		if (firstItem == null) {
			// RecyclerView 无内容，可以下拉刷新
			return true;
		}
		// 获取第一个可见 Item 的 position，如果不是零则代表不在最顶部，不能下拉刷新
		if (SingleGameFragment.getRecyclerView(fragment).getChildLayoutPosition(firstItem) == 0) {
			ViewGroup.LayoutParams lp = firstItem.getLayoutParams();
			
			// 对最顶部的 Item 的位置进行判断
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
				// At the top the first item's top equals its top margin: with topMargin 10, a top
				// of 10 allows a refresh, while a top of 7 after a 3-pixel scroll does not.
				return firstItem.getTop() == params.topMargin;
			}
		}

        // Also reached when the first item's params carry no margins.
        return false;
    }
    
    @Override
    public final void onPositionChanged(int offset) {
    }
}
