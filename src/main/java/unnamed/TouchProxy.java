/*
 * Adapts a plain View.OnTouchListener to VideoViewWrapper's proxy-based TouchHandler, so it can be
 * installed through the reflective listener path.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchProxy extends VideoViewWrapper.TouchHandler {

	final VideoViewWrapper outer;

	final View.OnTouchListener listener;

	public TouchProxy(VideoViewWrapper tvrappper,
			View.OnTouchListener listener) {
		// TouchHandler is an inner class, so the wrapper instance must be supplied as its
		// enclosing instance.
		tvrappper.super();
		this.outer = tvrappper;

		this.listener = listener;
	}

	@Override
	public void handleTouch(View v, MotionEvent event) {
		// The listener's boolean result is dropped; the proxy's reply comes from
		// TouchHandler.handle.
		listener.onTouch(v, event);
	}

}
