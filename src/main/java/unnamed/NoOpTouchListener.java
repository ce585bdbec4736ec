/*
 * Touch listener that handles nothing: it returns false for every event, so it never consumes the
 * touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.MyThreadsFragment;

public final class NoOpTouchListener implements android.view.View.OnTouchListener {
	final MyThreadsFragment fragment;

	public NoOpTouchListener(MyThreadsFragment fragment) {
		this.fragment = fragment;
	}

	public final boolean onTouch(View view, MotionEvent motionevent) {
		return false;
	}
}
