package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable part of a text that hands its data to a listener when tapped.
 */
public class ListenerSpan<T> extends ClickableSpan {
    /** Gets the data of the span that was tapped. */
    public interface OnSpanClickListener {
        void onSpanClick(Object data);
    }

    private final T data;
    private final OnSpanClickListener listener;

    public ListenerSpan(T data, OnSpanClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (this.listener != null) {
            this.listener.onSpanClick(this.data);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
