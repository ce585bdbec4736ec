/*
 * Maps player info events to the activity's playback state. Buffering start and end switch between
 * BUFFERING and PLAYING, and buffering progress refreshes the status texts. It returns true on
 * every path, stale players included.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoInfoHandler extends
		PlayerWrapper.OnInfoHandler {

	final VideoActivity activity;

	public VideoInfoHandler(VideoActivity activity,
			PlayerWrapper reflected) {
		reflected.super();
		this.activity = activity;
	}

	@Override
	public boolean handleInfo(Object mp, int what, int extra) {
		if (VideoActivity.isStalePlayer(activity, mp)) {
			return true;
		}

		switch (what) {
		case 701: // MEDIA_INFO_BUFFERING_START
			// The check avoids setting BUFFERING again when the state already is BUFFERING.
			if (VideoActivity.getPlayStatus(activity).state != PlayStatus.State.BUFFERING) {
				VideoActivity.setPlayState(activity,
						PlayStatus.State.BUFFERING);
			}
			break;

		case 702: // MEDIA_INFO_BUFFERING_END
			// 记录播放成功
			if (VideoActivity.isSuccessStatPending(activity)) {
				VideoActivity.markSuccessStatSent(activity);
				// The stat is reported only while the activity says it is pending, and it is
				// marked sent just before.
				StatisticsTracker.getInstance().addStat("videoplaysuccess", "all_all");
			}
			VideoActivity.setPlayState(activity,
					PlayStatus.State.PLAYING);


			break;

		case 901: // MEDIA_INFO_BUFFERING_PERCENT
			int percentage = VideoViewWrapper.Holder.getInstance()
					.getBufferPercentage(VideoActivity.getVideoView(activity));
			// For example, 45 percent gives the text 45%. extra is formatted by
			// ToastUtil3.formatSize and suffixed with /s for the speed text.
			VideoActivity.getPlayStatus(activity).bufferText = percentage + "%";
			VideoActivity.getPlayStatus(activity).speedText = ToastUtil3.formatSize(extra) + "/s";
			// Unlike the 701 case, BUFFERING is set here even when the state already is BUFFERING.
			VideoActivity.setPlayState(activity,
					PlayStatus.State.BUFFERING);

			break;
		}

		return true;
	}

}
