/*
 * Reflective wrapper around the video view class named in its constructor, shared through Holder.
 * Each method passes a view instance to invoke3 or invoke2 and converts the boxed result.
 * TouchHandler lets a touch listener be supplied as a proxy through ReflectedClass.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class VideoViewWrapper extends ReflectedClass {
	
	public static final class Holder {
		private static final VideoViewWrapper instance = new VideoViewWrapper();
		public static VideoViewWrapper getInstance() {
			return instance;
		}
	}

	private VideoViewWrapper() {
		super("com.UCMobile.Apollo.AutoVideoView");
	}
	
	public int getVideoScalingModeMin() {
		try {
			// getInt is given the class object, which is ignored for a static field. 0 is returned
			// when the read fails and execution continues.
			return this.getField("VIDEO_SCALING_MODE_MIN").getInt(this.clazz);
		} catch (Throwable e) {
			Assertions.failWithMessage("getVideoScalingModeMin");
		}
		return 0;
	}
	
	public void seekTo(Object instance, int msec) {
		this.invoke2(instance, "seekTo", new Class[]{ int.class}, new Object[]{msec});
	}
	
	public void pause(Object instance) {
		this.invoke3(instance, "pause");
	}
	
	public int getBufferPercentage(Object instance) {
		Object percentage = this.invoke3(instance, "getBufferPercentage");
		return ConvertUtil.toInt(percentage);
	}
	
	public boolean isPlaying(Object instance) {
		Object minstance = this.invoke3(instance, "isPlaying");
		boolean playing = false;
		// Any non-Boolean or null result counts as not playing.
		if (minstance instanceof Boolean && null != minstance) {
			playing = (Boolean) minstance;
		}
		return playing;
	}

	public void stopPlayback(Object instance) {
		this.invoke3(instance, "stopPlayback");
	}
	
	public void start(Object instance) {
		this.invoke3(instance, "start");
	}
	
	public abstract class TouchHandler extends ReflectedClass.ProxyHandler {

		public TouchHandler() {
			super("android.view.View$OnTouchListener", "onTouch");
		}

		@Override
		public final Object handle(Object[] args) {
			// The two arguments are cast to View and MotionEvent; a wrong type throws, and
			// ProxyHandler.invoke returns its default. The result returned here is always the
			// default from the base handle.
			if (args != null && args.length == 2) {
				handleTouch((View) args[0], (MotionEvent) args[1]);
			}
			return super.handle(args);
		}
		
		public abstract void handleTouch(View v, MotionEvent event);
	}
}
