/*
 * Opens the album list page and records a click with position "1", the slot just before the tiles,
 * which report index plus two.
 */
package unnamed;

import android.view.View;

final class SingleGameAlbumMoreClickListener implements View.OnClickListener {
	final SingleGameAlbumHolder holder;

	SingleGameAlbumMoreClickListener(SingleGameAlbumHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
        AppUtils.openWindow("common", -1, "/album/list.html", null);
        ShareHelper.statClick("consolegame", "hbhj", null, null, "1");
	}
}
