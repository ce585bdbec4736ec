package unnamed;

import android.view.View;

/**
 * Second channel tab (the albums): opens the album list, reported as slot "2" of the tabs.
 */
final class SingleGameSecondTabClickListener implements View.OnClickListener {
	final SingleGameNavigateHolder holder;

	SingleGameSecondTabClickListener(SingleGameNavigateHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.openWindow("common", -1, "/album/list.html", null);
		ShareHelper.statClick("consolegame", "djpddh", null, null, "2");
	}
}
