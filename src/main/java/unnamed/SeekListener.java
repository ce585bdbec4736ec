/*
 * Forwards the seek bar position to the controller's seek listener only when the touch ends.
 */
package unnamed;

import android.widget.SeekBar;

import cn.brivovia.gamemanager.video.view.MediaControllerView;

/**
 * 进度条拖动处理
 * 
 */
public final class SeekListener implements
		SeekBar.OnSeekBarChangeListener {

	final MediaControllerView controller;
	
	/**
	 * Last progress from a user-driven change; programmatic updates leave it untouched.
	 */
	int progress;

	boolean tracking;
	
	public SeekListener(MediaControllerView controller) {
		this.controller = controller;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// tracking mirrors the origin of the most recent change. For example, a drag to 300 sets
		// progress to 300 and tracking to true. A programmatic update before release clears
		// tracking, and the release then sends nothing.
		this.tracking = fromUser;
		if (tracking) {
			this.progress = progress;
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {


	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The controller's listener is read through the static accessor and may be null, in which
		// case nothing is sent.
		if (tracking && MediaControllerView.getSeekListener(controller) != null) {
			MediaControllerView.getSeekListener(controller).onSeek(progress);
		}
		
	}

}
