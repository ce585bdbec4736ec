package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.InputMethodLinearLayoutUpdater;
import unnamed.InputMethodLinearLayoutGrowTask;
import unnamed.InputMethodLinearLayoutShrinkTask;

/**
 * A linear layout that tells its listeners when the soft keyboard opens or closes, read from how
 * its height changes: state -3 when it shrinks (keyboard shown), -2 when it grows back (keyboard
 * hidden), with the height it now has and its full height.
 */
public class InputMethodLinearLayout extends LinearLayout {

    public interface OnKeyboardStateListener {
        default void onKeyboardStateChanged(int state, int height, int layoutHeight) {
        }

        default void onKeyboardChanged(int state, int height, int layoutHeight) {
        }

        default void onKeyboardStateChanged(int state, int height) {
        }
    }

    /** What the layout tells when the soft keyboard opens (-3) or closes (-2), and at its first layout (-1). */
    public interface InputMethodListener extends OnKeyboardStateListener {
        default void onInputMethodChanged(int state, int height, int layoutHeight) {
        }
    }

    public OnKeyboardStateListener inputMethodListener;
    public OnKeyboardStateListener onInputMethodListener;
    public OnKeyboardStateListener keyboardListener;
    public OnKeyboardStateListener keyboardStateListener;
    public OnKeyboardStateListener listener;
    private int layoutHeight;

    public InputMethodLinearLayout(Context context) {
        super(context);
    }

    public InputMethodLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The full height of the layout, the most it has had. */
    public static int getLayoutHeight(InputMethodLinearLayout layout) {
        return layout.layoutHeight;
    }

    /** Tells every listener set on the layout. */
    public static OnKeyboardStateListener getKeyboardStateListener(final InputMethodLinearLayout layout) {
        return new OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state, int height, int fullHeight) {
                OnKeyboardStateListener[] all = {layout.inputMethodListener, layout.onInputMethodListener,
                        layout.keyboardListener, layout.keyboardStateListener, layout.listener};
                for (OnKeyboardStateListener each : all) {
                    if (each != null) {
                        each.onKeyboardStateChanged(state, height, fullHeight);
                        each.onKeyboardChanged(state, height, fullHeight);
                        each.onKeyboardStateChanged(state, height);
                        if (each instanceof InputMethodListener) {
                            ((InputMethodListener) each).onInputMethodChanged(state, height, fullHeight);
                        }
                    }
                }
            }
        };
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutHeight = Math.max(layoutHeight, h);
        if (oldh == 0) {
            post(new InputMethodLinearLayoutUpdater(this));
            return;
        }
        if (h < oldh) {
            post(new InputMethodLinearLayoutShrinkTask(this, h));
        } else if (h > oldh) {
            post(new InputMethodLinearLayoutGrowTask(this, h));
        }
    }
}
