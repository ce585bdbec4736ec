/*
 * Turns a player error into the activity's ERROR state. It records a failure statistic when one is
 * pending, pauses the video view and shows the controller.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoErrorHandler extends PlayerWrapper.OnErrorHandler {

	final VideoActivity activity;

	public VideoErrorHandler(VideoActivity activity,
			PlayerWrapper reflected) {
		reflected.super();
		this.activity = activity;
	}

	@Override
	public boolean handleError(Object mp) {
		// Errors from a stale player are ignored and reported as unhandled by returning false.
		if (VideoActivity.isStalePlayer(activity, mp)) {
			return false;
		}

		// 记录播放失败
		if (VideoActivity.isFailStatPending(activity)) {
			VideoActivity.markFailStatSent(activity);
			StatisticsTracker.getInstance().addStat("videoplayfail", "all_all");
		}

			VideoViewWrapper.Holder.getInstance().pause(
					VideoActivity.getVideoView(activity));

		VideoActivity.setPlayState(activity, PlayStatus.State.ERROR);

		VideoActivity.showController(activity, true);

		// false is handed back as the onError result on every path.
		return false;
	}

}
