/*
 * Walks a list of videos and their fragments with a mutable cursor. next moves the cursor and
 * returns a copy of where it was before moving. isEnd guards both, rejecting cursors past the last
 * video or fragment as well as null videos or fragment arrays.
 */
package unnamed;

import cn.brivovia.gamemanager.video.parcel.VideoInfo;

public final class VideoPlaylist {

	// 游标
	public PlayCursor cursor;

	// 视频列表
	public VideoInfo[] videos = null;

	public VideoPlaylist(VideoInfo[] videos) {
		this.videos = videos;
		cursor = new PlayCursor();
	}

	/**
	 * 获取下一个分段 如果没有下一个，则返回null
	 */
	public PlayCursor next() {
		if (isEnd()) {
			return null;
		}

		// For example, with fragment counts [2, 3] and cursor (0,0), next returns (0,0) and leaves
		// (0,1). The following call sees the last fragment, returns (0,1) and moves to (1,0).
		PlayCursor cursor2 = new PlayCursor();
		if (cursor.childIndex == videos[cursor.groupIndex].fragments.length - 1) {
			// Post-increment: the copy gets the old group index while the cursor moves on to the
			// next video.
			cursor2.groupIndex = cursor.groupIndex++;
			cursor2.childIndex = cursor.childIndex;
			// the next video starts at its first segment
			cursor.childIndex = 0;
		} else {
			cursor2.groupIndex = cursor.groupIndex;
			cursor2.childIndex = cursor.childIndex++;
			if (cursor2.childIndex >= videos[cursor2.groupIndex].fragments.length) {
				cursor2.childIndex = 0;
			}
		}

		return cursor2;
	}

	public boolean isEnd() {
		// A null list also counts as the end, so a playlist built from null is finished at once.
		if (videos == null || cursor.groupIndex >= videos.length) {
			return true;
		}
		if (videos[cursor.groupIndex] == null
				|| videos[cursor.groupIndex].fragments == null
				|| cursor.childIndex >= videos[cursor.groupIndex].fragments.length) {
			return true;
		}

		return false;
	}

}
