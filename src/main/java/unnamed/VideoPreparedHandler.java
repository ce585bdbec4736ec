/*
 * Once the current player is prepared, sets up the controller and starts playback from the
 * activity's start position. The duration feeds the seek bar's maximum and the duration text, and
 * the progress timer is started only if none exists. The player then seeks to the start position
 * and the state becomes PLAYING. Finally, message 8 is scheduled five seconds later; it is the
 * same message VideoTouchListener removes on touch down.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;
import cn.brivovia.gamemanager.video.view.MediaControllerView;

public final class VideoPreparedHandler extends
		PlayerWrapper.OnPreparedHandler {

	final VideoActivity activity;

	public VideoPreparedHandler(VideoActivity activity,
			PlayerWrapper reflected) {
		reflected.super();
		this.activity = activity;
	}

	@Override
	public void handlePrepared(Object mp) {
		if (VideoActivity.isStalePlayer(activity, mp)) {
			return;
		}

		MediaControllerView controller = VideoActivity.getControllerView(activity);
		int duration = PlayerWrapper.Holder.getInstance()
		.getDuration(mp);
		// The maximum equals the duration, so seek bar progress is measured in the units
		// getDuration returns.
		controller.seekBar.setMax(duration);

		// Guarded so that a later prepare does not start a second timer while one exists.
		if (VideoActivity.getProgressTimer(activity) == null) {
			VideoActivity.startProgressTimer(activity);
		}
		VideoActivity.getControllerView(activity).durationView
				.setText(ToastUtil3.formatTime(PlayerWrapper.Holder.getInstance()
				.getDuration(mp)));
		
		VideoActivity.getControllerView(activity).positionView
			.setText(ToastUtil3.formatTime(VideoActivity.getStartPosition(activity)));
		
		// seekTo is called reflectively on the player object itself with an int argument, not
		// through VideoViewWrapper.
		PlayerWrapper.Holder.getInstance().invoke2(mp, "seekTo",
				new Class[] { int.class }, new Object[] { VideoActivity.getStartPosition(activity) });
		
		VideoActivity.setPlayState(activity, PlayStatus.State.PLAYING);
		
		VideoActivity.getHandler(activity).sendEmptyMessageDelayed(
				8, 5 * 1000);
	}

}
