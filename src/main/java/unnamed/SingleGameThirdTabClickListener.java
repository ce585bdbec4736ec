package unnamed;

import android.view.View;

/**
 * Third channel tab (the gifts): opens the gift list, reported as slot "3" of the tabs.
 */
final class SingleGameThirdTabClickListener implements View.OnClickListener {
	final SingleGameNavigateHolder holder;

	SingleGameThirdTabClickListener(SingleGameNavigateHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.openWindow("game_article", 0, "/gift/list.html", null);
		ShareHelper.statClick("consolegame", "djpddh", null, null, "3");
	}
}
