/*
 * Accumulates styled text in one SpannableStringBuilder: the colour and text-appearance setters
 * change the state used for later pieces, append marks each new piece with that state, and the
 * highlight methods add a colour span on top. The many same-bodied methods forward to color or
 * append, so callers can use any of their names.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.gamemanager.R;

/**
 * Builds a styled text piece by piece: each piece takes the colour (or style) set before it, and
 * words can be highlighted afterwards. The text is {@link #spannable} (also named view, result, text and
 * content), or what {@link #build()} gives.
 */
public class AlertDialogBuilder {

    private final Context context;
    public final SpannableStringBuilder spannable = new SpannableStringBuilder();
    /**
     * These four names and spannable are one object, so a change through any of them shows through
     * all.
     */
    public final SpannableStringBuilder view = spannable;
    public final SpannableStringBuilder result = spannable;
    public final SpannableStringBuilder content = spannable;
    public final SpannableStringBuilder text = spannable;
    /**
     * Zero means unset; color and setStyle each clear the other, so at most one of these two is
     * non-zero.
     */
    private int colorRes;
    private int styleRes;
    private int highlightColorRes;

    /**
     * Without a context, resources and strings come from the framework's application context.
     */
    public AlertDialogBuilder() {
        this(FrameworkFacade.getInstance().getEnvironment().getApplicationContext());
    }

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    // ---- the colour or style of the pieces that follow ----

    public AlertDialogBuilder color(int colorRes) {
        this.colorRes = colorRes;
        this.styleRes = 0;
        return this;
    }

    public AlertDialogBuilder setColor(int colorRes) {
        return color(colorRes);
    }

    public AlertDialogBuilder setTextColor(int colorRes) {
        return color(colorRes);
    }

    public AlertDialogBuilder applyStyle(int colorRes) {
        return color(colorRes);
    }

    public AlertDialogBuilder appendResource(int colorRes) {
        return color(colorRes);
    }

    public AlertDialogBuilder setButtonRes(int colorRes) {
        return color(colorRes);
    }

    /** A text appearance style for the pieces that follow. */
    public AlertDialogBuilder setStyle(int styleRes) {
        this.styleRes = styleRes;
        this.colorRes = 0;
        return this;
    }

    public AlertDialogBuilder setHighlightColor(int colorRes) {
        this.highlightColorRes = colorRes;
        return this;
    }

    // ---- pieces ----

    public AlertDialogBuilder append(CharSequence text) {
        if (text == null) {
            return this;
        }
        int start = spannable.length();
        spannable.append(text);
        // Only the range just appended is styled; its exclusive span does not stretch over text
        // appended later, so each piece keeps the style set when it was added.
        style(start, spannable.length());
        return this;
    }

    public AlertDialogBuilder append(char c) {
        return append(String.valueOf(c));
    }

    public AlertDialogBuilder appendChar(char c) {
        return append(String.valueOf(c));
    }

    public AlertDialogBuilder text(CharSequence text) {
        return append(text);
    }

    public AlertDialogBuilder setText(CharSequence text) {
        return append(text);
    }

    public AlertDialogBuilder setMessage(CharSequence text) {
        return append(text);
    }

    public AlertDialogBuilder appendText(CharSequence text) {
        return append(text);
    }

    public AlertDialogBuilder appendText(int stringRes) {
        return append(context.getString(stringRes));
    }

    public AlertDialogBuilder setTitle(int stringRes) {
        return appendText(stringRes);
    }

    public AlertDialogBuilder setTitleRes(int stringRes) {
        return appendText(stringRes);
    }

    /** An image, at the size of the text. */
    public AlertDialogBuilder drawable(int drawableRes) {
        // The image takes its own intrinsic size and replaces a single appended space; it gets no
        // colour or style span.
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int start = spannable.length();
        spannable.append(' ');
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    /** Appends the text in the highlight colour. */
    public AlertDialogBuilder addHighlighted(CharSequence text) {
        if (text == null) {
            return this;
        }
        int start = spannable.length();
        spannable.append(text);
        // This piece gets only the highlight colour, not the current colour or style.
        highlightRange(start, spannable.length());
        return this;
    }

    /** Colours the first place where the word stands in the text so far. */
    public AlertDialogBuilder highlight(String word) {
        if (word == null || word.length() == 0) {
            return this;
        }
        // Only the first match is coloured: in "a b a", highlight("a") colours characters 0 to 1
        // and leaves the last a as it was.
        int start = spannable.toString().indexOf(word);
        if (start >= 0) {
            highlightRange(start, start + word.length());
        }
        return this;
    }

    public AlertDialogBuilder clear() {
        spannable.clear();
        // Both the characters and every span are dropped; the colour, style and highlight settings
        // stay for later pieces.
        spannable.clearSpans();
        return this;
    }

    public CharSequence build() {
        // Returns the live builder, not a copy, so later appends also change what an earlier build
        // returned.
        return spannable;
    }

    private void style(int start, int end) {
        // An empty piece gets no span.
        if (end <= start) {
            return;
        }
        // With neither a colour nor a style set, the piece is left unstyled.
        if (colorRes != 0) {
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (styleRes != 0) {
            spannable.setSpan(new TextAppearanceSpan(context, styleRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void highlightRange(int start, int end) {
        // Without setHighlightColor, the alert_builder_highlight colour is used.
        int color = highlightColorRes != 0 ? context.getResources().getColor(highlightColorRes)
                : context.getResources().getColor(R.color.alert_builder_highlight);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
