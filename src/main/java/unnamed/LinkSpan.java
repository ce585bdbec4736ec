/*
 * Clickable text span that draws in a fixed colour, underlined unless the public flag is cleared,
 * and passes clicks to an optional listener. On click it first clears the pressed state of the
 * widget's parent, so the surrounding row does not stay highlighted after a span tap.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    private SpanClickListener listener;
    public boolean underlined = true;
    private final String text;
    private int color;
    private Context context;

    public interface SpanClickListener {
        void onSpanClick();
    }

    public LinkSpan(Context context, String text, int color, SpanClickListener listener) {
        this.listener = listener;
        this.text = text;
        this.color = color;
        this.context = context;
    }

    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(this.color);
        textPaint.setUnderlineText(this.underlined);
    }

    public final void onClick(View widget) {
        View view = (View) widget.getParent();
        if (view != null) {
            view.setPressed(false);
        }
        if (this.listener != null) {
            this.listener.onSpanClick();
        }
    }
}
