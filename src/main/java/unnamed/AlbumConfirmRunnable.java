/*
 * Runs the album fragment's result dispatch with the chosen pictures and then closes that
 * fragment.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.gamemanager.forum.fragment.PreviewResultListener;

import java.util.List;

public final class AlbumConfirmRunnable implements Runnable {
	final List selected;
	final PreviewResultListener owner; // anonymous class inside LocalAlbumFragment

	public AlbumConfirmRunnable(PreviewResultListener owner, List selected) {
		this.owner = owner;
		this.selected = selected;
	}

	@Override
	public final void run() {
		// Dispatch runs before the back press, so the pictures are handed over before the fragment
		// goes back.
		LocalAlbumFragment.dispatchResult(owner.fragment, selected);
		owner.fragment.onBackPressed();
	}
}
