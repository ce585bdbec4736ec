/*
 * Forwards a title bar back click to the fragment's own back handling.
 */
package unnamed;

import cn.brivovia.gamemanager.home.main.singlegame.fragment.SingleGameFragment;

public final class SingleGameBackListener extends TitleBarListener {
	final SingleGameFragment fragment;

	public SingleGameBackListener(SingleGameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onBackClick() {
		fragment.onBackPressed();
	}
}
