package unnamed;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Finds the link under a touch on a text view: a tap that goes down and up on the same link opens
 * it. Touches that hit no link are left to the view.
 */
final class TouchGestureHandler {
    private ClickableSpan pressedSpan;

    public final boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView textView = (TextView) v;
        ClickableSpan span = spanAt(textView, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = span;
                return span != null;
            case MotionEvent.ACTION_UP:
                ClickableSpan pressed = pressedSpan;
                pressedSpan = null;
                if (pressed != null && pressed == span) {
                    pressed.onClick(textView);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                pressedSpan = null;
                return false;
            default:
                return pressedSpan != null;
        }
    }

    private static ClickableSpan spanAt(TextView textView, MotionEvent event) {
        CharSequence text = textView.getText();
        Layout layout = textView.getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
