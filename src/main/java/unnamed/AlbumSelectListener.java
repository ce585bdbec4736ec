/*
 * Reacts to each tick or untick in the local album grid, starting from what updateSelectionState
 * returns for the current number of selected paths. When that call returns true for a tick,
 * multi-pick mode (max count above 1) undoes the tick and records nothing. Single-pick mode drops
 * the older pick and keeps the new one. When recording does happen, the change is kept as pending
 * additions or removals relative to the pictures selected on entry.
 */
package unnamed;

import android.net.Uri;

import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.io.File;

/**
 * 打开本地图库时的图片选择处理
 */
public final class AlbumSelectListener implements MultiImageChooser.SelectionListener {
	final LocalAlbumFragment fragment;

	public AlbumSelectListener(LocalAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSelectionChanged(int position, boolean selected) {
		boolean canSelect = fragment.updateSelectionState(LocalAlbumFragment
				.getImageChooser(fragment).selectedPaths.size()); // 更新图片选择数量
		if (canSelect && selected) {
			if (LocalAlbumFragment.getMaxCount(fragment) > 1) { // 限制多选
				LocalAlbumFragment.getImageChooser(fragment)
						.deselectItem(position);
			} else { // 单选
				MultiImageChooser imageChooser = LocalAlbumFragment
						.getImageChooser(fragment);
				// Maps each selected path to its index in the adapter's path list; the index is -1
				// when the path is null, the list is null or empty, or the path is not in it.
				int selectedCount = imageChooser.selectedPaths.size();
				int[] selectedIndex = new int[selectedCount];
				for (int i = 0; i < selectedIndex.length; i++) {
					String path = imageChooser.selectedPaths.get(i);
					MultiImageChooser.ImageAdapter adapter = imageChooser.adapter;
					int index;
					if (path == null)
						index = -1;
					else if (adapter.paths == null
							|| adapter.paths.isEmpty())
						index = -1;
					else
						index = adapter.paths.indexOf(path);
					selectedIndex[i] = index;
				}
				// With two picks, e.g. paths at adapter indices 3 and 7 in that order, index 3 is
				// deselected so only the new pick remains.
				if (selectedCount > 1)
					LocalAlbumFragment.getImageChooser(fragment)
							.deselectItem(selectedIndex[0]);

				// Forcing false makes the bookkeeping below run for the pick that was kept.
				canSelect = false;
			}
		}

		if (!canSelect && LocalAlbumFragment.getSelectedPictures(fragment) != null) {
			String path = (String) LocalAlbumFragment.getImageChooser(fragment)
					.getItemAtPosition(position);
			Uri pictureUri = Uri.fromFile(new File(path));
			// Ticking a picture that was selected on entry cancels its pending removal, while a
			// new picture joins the added set; unticking does the reverse.
			if (selected) {
				if (LocalAlbumFragment.getSelectedPictures(fragment).contains(
						pictureUri)) {
					LocalAlbumFragment.getRemovedPictures(fragment).remove(pictureUri);
				} else {
					LocalAlbumFragment.getAddedPictures(fragment).add(pictureUri);
				}
			} else {
				if (LocalAlbumFragment.getSelectedPictures(fragment).contains(
						pictureUri)) {
					LocalAlbumFragment.getRemovedPictures(fragment).add(pictureUri);
				} else {
					LocalAlbumFragment.getAddedPictures(fragment).remove(pictureUri);
				}
			}
		}
	}
}
