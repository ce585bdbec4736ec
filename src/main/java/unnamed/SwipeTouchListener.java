/*
 * Tracks one pointer's vertical movement in raw screen coordinates to decide when a drag has
 * passed the touch slop, and always returns false so the touch event is not consumed. State
 * between events is the active pointer id (-1 for none), the last raw Y and the dragging flag. The
 * listener is only checked for null; when it is null, nothing is tracked.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 跟踪竖直方向的滑动状态，不消费touch事件
 * <p/>
 * 
 * 
 */
final public class SwipeTouchListener {

	private int activePointerId = -1;

	private int lastY, touchSlop;

	private boolean isDragging = false;

	private FragmentCallback listener = null;

	private Context context;

	public SwipeTouchListener(Context context, FragmentCallback listener) {

		this.context = context;

		this.listener = listener;

		touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
	}

	public final boolean onTouchEvent(MotionEvent event) {
		if(listener != null) {
			// Masking removes the pointer index bits, so multi-pointer variants compare equal to
			// the base actions.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				lastY = (int) event.getRawY();
				activePointerId = event.getPointerId(0);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The pointer is released only when a drag was recognised.
				if (isDragging) {
					activePointerId = -1;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// 应用启动手指在滑动，记录手指信息
				if (activePointerId == -1) {
					lastY = (int) event.getRawY();
					activePointerId = event.getPointerId(0);
					break;
				}
				// 获取进行中的手指记录
				final int pointerIndex = event
						.findPointerIndex(activePointerId);
				// The index is used only to check that the tracked pointer is still present; the Y
				// value below comes from getRawY, which reads the event's first pointer.
				if (pointerIndex == -1) {
					// 丟失手指记录
					break;
				}
				
				final int y = (int) event.getRawY();
				int diffY = lastY - y;
				// Until the slop is exceeded, lastY stays at the start point, so diffY measures
				// total travel. Example: slop 16 and an upward move of 20 give diffY = 20,
				// dragging starts and diffY becomes 4.
				if (!isDragging && Math.abs(diffY) > touchSlop) {
					isDragging = true;
					if (diffY > 0) diffY -= touchSlop;
					else diffY += touchSlop;
				}
		
				if (isDragging) {
					lastY = y;
				}
				break;
			}
		}
		return false;
	}
}
