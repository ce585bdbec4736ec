package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows at most a few lines until it is expanded. Its state (as ExpandableTextLayout
 * reads it): 0 not yet laid out, 1 the text fits (nothing to expand), 2 expanded, 3 collapsed. After
 * each layout it tells its callback the state it found; a long text starts collapsed.
 */
public class ExpandableTextView extends TextView {

    /** Told the state the text settled in, and whether the change should be animated. */
    public interface ExpandStateCallback {
        void onExpandStateChanged(int state, boolean showAnimation);
    }

    /** Told when a text is expanded or collapsed by the user. */
    public interface ExpandListener {
        default void onExpandStateChanged(android.view.View view, int state) {
        }

        default void onStateChanged(android.view.View view, int state) {
            onExpandStateChanged(view, state);
        }
    }

    public int currentState;
    public ExpandStateCallback expandStateCallback;
    private int collapseMaxLines = 3;
    private int expandMaxLines = Integer.MAX_VALUE;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxLinesRange(int collapseMaxLines, int expandMaxLines) {
        this.collapseMaxLines = collapseMaxLines;
        this.expandMaxLines = expandMaxLines;
    }

    /** Shows the text in the given state (2 expanded, 3 collapsed; 0 lets the layout decide). */
    public void setTextWithState(CharSequence text, int state) {
        currentState = state;
        setMaxLines(state == 3 ? collapseMaxLines : expandMaxLines);
        setText(text);
        requestLayout();
    }

    /** Expands (or collapses) to the range's line count. */
    public void applyExpand(boolean expand) {
        setMaxLines(expand ? expandMaxLines : collapseMaxLines);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getLayout() == null || expandStateCallback == null) {
            return;
        }
        int state;
        if (getLayout().getLineCount() <= collapseMaxLines && currentState != 3) {
            state = 1;
        } else {
            state = currentState == 2 ? 2 : 3;
        }
        if (state != currentState) {
            expandStateCallback.onExpandStateChanged(state, false);
        }
    }
}
