/*
 * Pull-to-refresh handler that never allows a refresh. checkCanRefresh returns false, and the
 * begin and state callbacks do nothing.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class MyThreadsEmptyPtrHandler implements PtrRefreshHandler {
	final MyThreadsFragment fragment;

	public MyThreadsEmptyPtrHandler(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean checkCanRefresh(View view) {
		return false;
	}

	@Override
	public final void onRefreshBegin(PtrFrameLayout ptrframelayout) {
	}

	@Override
	public final void onStateChanged(int i) {
	}
}
