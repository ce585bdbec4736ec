/*
 * Handles touches on the video area. The gesture detector gets first pick; otherwise touch down
 * cancels the pending message 8 and shows the controller, and lifting the finger schedules the
 * controller to hide.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoTouchListener implements View.OnTouchListener {

	final VideoActivity activity;
	
	public VideoTouchListener(VideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (VideoActivity.getGestureDetector(activity).onTouchEvent(event)) {
			return true;
		}

		// Masking drops the pointer-index bits; pointer down and up actions remain distinct and
		// fall to default.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			VideoActivity.getHandler(activity).removeMessages(
					8);
			if (!VideoActivity.isControllerShowing(activity)) {
				VideoActivity.showController(activity, true);
			}
			break;

		case MotionEvent.ACTION_UP:
			if (VideoActivity.isControllerShowing(activity)) {
				VideoActivity.delayHideController(activity);
			}
			
			break;
			
		default:
			break;
		}
		
		// Returning true, even for ignored actions, keeps the rest of the touch stream coming to
		// this listener.
		return true;
	}

}
