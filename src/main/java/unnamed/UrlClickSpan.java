package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a chat text: drawn in the link colour, without underline; a tap reports the url to
 * the listener.
 */
public class UrlClickSpan extends ClickableSpan {

    public interface UrlClickListener {
        void onUrlClick(View widget, String url);
    }

    public final String url;
    final int color;
    final UrlClickListener listener;

    public UrlClickSpan(String url, int color, UrlClickListener listener) {
        this.url = url;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onUrlClick(widget, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
