/*
 * Measures text whose normal measure throws IndexOutOfBoundsException on spanned text, and
 * recovers by padding spans with spaces. When the normal measure throws, onMeasure copies the
 * spanned text. trySpanFix then inserts a space before and after the spans, one span at a time,
 * until a measure succeeds. undoSpanFix then removes each inserted space that the measure turns
 * out not to need. If padding never helps, or the text has no spans, the view is measured again
 * with the plain string, which drops every span. Every retry goes through remeasureWith, which
 * replaces the displayed text, so the text left in the view can differ from what was set.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JellyBeanSpanFixTextView extends TextView {
    private static final String className = JellyBeanSpanFixTextView.class.getSimpleName();
    /**
     * When true, onLayout sets end ellipsizing after every layout pass.
     */
    public boolean ellipsizeEnd = false;

    public JellyBeanSpanFixTextView(Context context) {
        super(context);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JellyBeanSpanFixTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Outcome of trySpanFix: the spans that got a space before their start and those that got one
     * after their end. Both lists are null when success is false.
     */
    static final class SpanResult {
        public final boolean success;
        public final List<Object> startSpans;
        public final List<Object> endSpans;

        SpanResult(boolean success, List<Object> startSpans, List<Object> endSpans) {
            this.success = success;
            this.startSpans = startSpans;
            this.endSpans = endSpans;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // Only this catch path runs the repair; a normal measure leaves the text untouched.
            CharSequence text = getText();
            if (text instanceof Spanned) {
                // The repair edits this copy, and remeasureWith installs the copy in the view each
                // time it measures.
                SpannableStringBuilder currentString = new SpannableStringBuilder(text);

                System.currentTimeMillis();
                SpanResult spanFixResult = trySpanFix(currentString, widthMeasureSpec, heightMeasureSpec);
                if (spanFixResult.success) {
                    undoSpanFix(widthMeasureSpec, heightMeasureSpec, currentString, spanFixResult);
                } else {
                    remeasureText(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                remeasureText(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.ellipsizeEnd) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Spans are handled in getSpans order and edits accumulate: a span whose padding did not help
     * keeps its spaces while the next span is padded as well. Each insert shifts later offsets,
     * which is why the end is read again after the start insert. For example, with a span starting
     * at offset 0, index -1 counts as needing a space, so one is inserted at offset 0.
     */
    private SpanResult trySpanFix(SpannableStringBuilder spanBuilder, int widthMeasureSpec, int heightMeasureSpec) {
        Object[] rawSpans = spanBuilder.getSpans(0, spanBuilder.length(), Object.class);
        List<Object> startSpan = new ArrayList<Object>(rawSpans.length);
        List<Object> endSpan = new ArrayList<Object>(rawSpans.length);

        for (Object span : rawSpans) {
            int spanstart = spanBuilder.getSpanStart(span);
            if (needsSpaceAt(spanBuilder, spanstart - 1)) {
                String fixTxt = " ";
                spanBuilder.insert(spanstart, fixTxt);
                startSpan.add(span);
            }

            int spanEnd = spanBuilder.getSpanEnd(span);
            if (needsSpaceAt(spanBuilder, spanEnd)) {
                String fixTxt = " ";
                spanBuilder.insert(spanEnd, fixTxt);
                endSpan.add(span);
            }

            // Measures after each span; the first success stops the loop and returns the spans
            // padded so far.
            try {
                remeasureWith(spanBuilder, widthMeasureSpec, heightMeasureSpec);
                return new SpanResult(true, startSpan, endSpan);
            } catch (IndexOutOfBoundsException e2) {
                continue;
            }
        }

        // Reached when every span has been padded and the measure still throws.
        return new SpanResult(false, null, null);
    }

    /**
     * Offsets outside the text count as needing a space, so a span at the very start or end of the
     * text is always padded there.
     */
    private static boolean needsSpaceAt(CharSequence string, int index) {
        return index < 0 || index >= string.length() || string.charAt(index) != ' ';
    }

    private void remeasureWith(CharSequence text, int widthMeasureSpec, int heightMeasureSpec) {
        setText(text);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * End spaces are removed first, and each is put back only if the measure fails without it;
     * then the start spaces are handled the same way. restoreText reflects only the last start
     * removal and stays true when there were no start fixes. So the final setText and measure run
     * unless the last removal measured cleanly.
     */
    private void undoSpanFix(int widthMeasureSpec, int heightMeasureSpec, SpannableStringBuilder currentString,
                             SpanResult spanFixResult) {
        boolean restoreText = true;

        // undo end fixes
        for (Object span : spanFixResult.endSpans) {
            int spanEnd = currentString.getSpanEnd(span);
            int fixedLength = 1;
            // The space sits just past the span end, where trySpanFix inserted it.
            currentString.delete(spanEnd, spanEnd + fixedLength);
            try {
                remeasureWith(currentString, widthMeasureSpec, heightMeasureSpec);
            } catch (IndexOutOfBoundsException e) {
                // throws an exception since we haven't actually fixed all span
                // starts, but we're skipping that step b/c undoing one span end
                // doesn't affect other span ends
                currentString.insert(spanEnd, " ");
            }
        }

        // undo start fixes
        for (Object span : spanFixResult.startSpans) {
            int spanStart = currentString.getSpanStart(span);
            int fixedLength = 1;
            // The space sits just before the span start.
            currentString.delete(spanStart - fixedLength, spanStart);
            try {
                remeasureWith(currentString, widthMeasureSpec, heightMeasureSpec);
                restoreText = false;
            } catch (IndexOutOfBoundsException e) {
                currentString.insert(spanStart - fixedLength, " ");
                restoreText = true;
            }
        }

        if (restoreText) {
            setText(currentString);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Last resort: measures the plain string, so all styling is lost.
     */
    private void remeasureText(int widthMeasureSpec, int heightMeasureSpec) {
        remeasureWith(getText().toString(), widthMeasureSpec, heightMeasureSpec);
    }
}
