/*
 * Opens the collection page and records a click with position "1", which comes just before the
 * item positions that start at 2.
 */
package unnamed;

import android.view.View;

final class SingleGameRecommendMoreClickListener implements View.OnClickListener {
	final SingleGameRecommendHolder holder;

	SingleGameRecommendMoreClickListener(SingleGameRecommendHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
        AppUtils.openWindow("common", -1, "/collection/worth.html", null);
        ShareHelper.statClick("consolegame", "mrbw", null, null, "1");
	}
}
