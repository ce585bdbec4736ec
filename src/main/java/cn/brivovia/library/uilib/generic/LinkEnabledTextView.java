package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view whose links (clickable spans: pictures, videos, web links in a post) answer a tap,
 * while a tap or long press elsewhere in the text reaches the view's own listeners.
 */
public class LinkEnabledTextView extends TextView {

    public LinkEnabledTextView(Context context) {
        super(context);
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkEnabledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ClickableSpan link = linkAt(event);
        if (link != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                link.onClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The link under the touch, or null. */
    private ClickableSpan linkAt(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
