/*
 * Timer task that posts message 1 to the activity's handler on each tick, moving that work off the
 * Timer thread onto the handler's thread.
 */
package unnamed;

import cn.brivovia.gamemanager.video.VideoActivity;

import java.util.TimerTask;

public final class ProgressTask extends TimerTask {

	final VideoActivity activity;

	public ProgressTask(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		VideoActivity.getHandler(activity).sendEmptyMessage(
				1);
	}

}
