/*
 * Handles the player's completion callback by advancing the activity's playlist fragment by
 * fragment, and marks playback completed after the last fragment.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoCompletionHandler extends
		PlayerWrapper.OnCompletionHandler {

	final VideoActivity activity;

	public VideoCompletionHandler(VideoActivity activity,
			PlayerWrapper reflected) {
		reflected.super();
		this.activity = activity;
	}

	@Override
	public void handleCompletion(Object mp) {
		// Callbacks from a player the activity treats as stale are ignored.
		if (VideoActivity.isStalePlayer(activity, mp)) {
			return;
		}

		if (VideoActivity.getPlaylist(activity) != null) {
			VideoPlaylist playlist = VideoActivity.getPlaylist(activity);
			// the last fragment of the last video has finished
			boolean lastFragment = playlist.isEnd()
					|| playlist.cursor.groupIndex == playlist.videos.length - 1
					&& playlist.cursor.childIndex == playlist.videos[playlist.cursor.groupIndex].fragments.length - 1;
			if (!lastFragment) {
				VideoActivity.getPlaylist(activity).next();
				return;
			}
		}

		// Also reached when there is no playlist at all, so that case completes directly.
		VideoActivity.setPlayState(activity, PlayStatus.State.COMPLETED);

		VideoActivity.showController(activity, true);
	}

}
