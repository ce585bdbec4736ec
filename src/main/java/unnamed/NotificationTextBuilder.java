/*
 * Builds up a SpannableStringBuilder one piece at a time, colouring each piece with the colour
 * resource set last by setColor. Both methods return the builder so calls can be chained, and the
 * finished text is read from the public field.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds a styled text: each appended piece takes the colour set last (a colour resource). */
public final class NotificationTextBuilder {
    public final SpannableStringBuilder text = new SpannableStringBuilder();

    private final Context context;
    /**
     * Zero means no colour: pieces appended while it is zero get no span.
     */
    private int colorRes;

    public NotificationTextBuilder(Context context) {
        this.context = context;
    }

    public NotificationTextBuilder setColor(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public NotificationTextBuilder append(CharSequence piece) {
        // The start is taken before appending so the span covers only the new piece; with text
        // "ab", appending "cd" gives a span from 2 to 4.
        int start = this.text.length();
        this.text.append(piece);
        if (this.colorRes != 0 && piece != null && piece.length() > 0) {
            int color = this.context.getResources().getColor(this.colorRes);
            this.text.setSpan(new ForegroundColorSpan(color), start, this.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
