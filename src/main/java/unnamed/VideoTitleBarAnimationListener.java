/*
 * Shows or hides the activity's title bar around a RippleAnimator run, depending on the target
 * visibility given at construction.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.video.VideoActivity;

public final class VideoTitleBarAnimationListener implements RippleAnimator.AnimatorListener {

	final VideoActivity activity;
	final int visibility;

	public VideoTitleBarAnimationListener(VideoActivity activity, int visibility) {
		this.activity = activity;
		this.visibility = visibility;
	}

	@Override
	public void onAnimationStart(RippleAnimator animation) {
		// A VISIBLE target makes the bar visible as the animation starts, and a missing title bar
		// is skipped.
		if (VideoActivity.getTitleBar(activity) != null && visibility == View.VISIBLE) {
			VideoActivity.getTitleBar(activity).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(RippleAnimator animation) {
		// View.VISIBLE is 0, so any other target, INVISIBLE or GONE, ends with the bar GONE.
		// Cancel and repeat do nothing.
		if (VideoActivity.getTitleBar(activity) != null && visibility > 0) {
			VideoActivity.getTitleBar(activity).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCancel(RippleAnimator animation) {

	}

	@Override
	public void onAnimationRepeat(RippleAnimator animation) {

	}

}
