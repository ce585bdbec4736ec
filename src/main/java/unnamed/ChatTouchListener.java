/*
 * Forwards every touch event on a formatted chat TextView to its own TouchGestureHandler, and
 * returns that handler's result as the consumed flag.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件监听（长按、点击处理）
 *
 */
final class ChatTouchListener implements View.OnTouchListener {

    TouchGestureHandler delegate;
    final ChatTextFormatter owner;

    ChatTouchListener(ChatTextFormatter chatTextFormatter) {
        this.owner = chatTextFormatter;
        this.delegate = new TouchGestureHandler();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.delegate.onTouch(v, event);
    }
}
