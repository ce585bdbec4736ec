/*
 * Shared, lazily created movement method that handles touches on ListenerHolder spans in a
 * TextView. Down presses the span under the finger and selects its text. Up clicks the span found
 * at the release point. A move off the pressed span cancels it, and any other action clears the
 * press and the selection. spanTouched records whether the current gesture is on a span.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMovement extends LinkMovementMethod {
    private static LinkTouchMovement instance;
    public boolean spanTouched;
    private ListenerHolder pressedSpan;

    public static LinkTouchMovement getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovement();
        }
        return instance;
    }

    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // On release the span is looked up again from the release point; the one pressed on
            // down is not reused.
            this.pressedSpan = findSpan(textView, spannable, event);
            if (this.pressedSpan != null) {
                this.pressedSpan.setPressed(false, textView);
                this.pressedSpan.onClick(textView);
                this.spanTouched = true;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            this.pressedSpan = findSpan(textView, spannable, event);
            if (this.pressedSpan != null) {
                this.pressedSpan.setPressed(true, textView);
                Selection.setSelection(spannable, spannable.getSpanStart(this.pressedSpan), spannable.getSpanEnd(this.pressedSpan));
                this.spanTouched = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            ListenerHolder curSpan = findSpan(textView, spannable, event);
            // Cancels only when a span is pressed and the finger is now over a different span, or
            // over none.
            if (!(this.pressedSpan == null || curSpan == this.pressedSpan)) {
                this.pressedSpan.setPressed(false, textView);
                this.pressedSpan = null;
                Selection.removeSelection(spannable);
                this.spanTouched = false;
            }
        } else {
            // Cancel and any other action are handed to the base LinkMovementMethod only while a
            // span is pressed.
            if (this.pressedSpan != null) {
                this.pressedSpan.setPressed(false, textView);
                super.onTouchEvent(textView, spannable, event);
            }
            this.pressedSpan = null;
            Selection.removeSelection(spannable);
            this.spanTouched = false;
        }
        // Returns true for every action, whether or not a span was hit.
        return true;
    }

    /**
     * Moves the touch point into layout coordinates by subtracting the total padding and adding
     * the scroll offset. It then takes the line at that y and the character offset nearest x on
     * that line. Example: x 50 with left padding 10 and no scroll is probed at 40. Returns the
     * first ListenerHolder covering that offset, or null.
     */
    private static ListenerHolder findSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        x -= textView.getTotalPaddingLeft();
        y -= textView.getTotalPaddingTop();
        x += textView.getScrollX();
        y += textView.getScrollY();
        Layout layout = textView.getLayout();
        int line = layout.getLineForVertical(y);
        y = layout.getOffsetForHorizontal(line, (float) x);
        ListenerHolder[] spans = spannable.getSpans(y, y, ListenerHolder.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
