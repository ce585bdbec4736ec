/*
 * Pull-to-refresh listener: starting a refresh asks the fragment to request its data again. Every
 * other UI callback is empty.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class SingleGameRefreshHandler implements PullRefreshListener {
	final SingleGameFragment fragment;

	public SingleGameRefreshHandler(SingleGameFragment fragment) {
		this.fragment = fragment;
	}

	// 下拉刷新开始
	@Override
	public final void onRefreshBegin(PtrFrameLayout frame) {
		// Nothing in this class marks the refresh as complete.
		SingleGameFragment.requestData(fragment);
	}
	
	@Override
	public final void onUIPositionChange(PtrFrameLayout frame, boolean showZoom, byte showZoom1, int moveDownOffset, int offsetToRefresh, float lastPercent, float currentPercent) {
	}

	@Override
	public final void onUIReset(PtrFrameLayout frame) {
	}

	@Override
	public final void onUIRefreshPrepare(PtrFrameLayout frame) {
	}

	// 下拉刷新完成
	@Override
	public final void onUIRefreshComplete(PtrFrameLayout frame) {
	}
}
