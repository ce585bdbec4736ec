/*
 * Watches its own layout for large changes in bottom edge to tell when the soft keyboard opens or
 * closes, and reports each change to a listener. The first layout with `changed` set records the
 * bottom as a baseline and reports -1. After that, a rise or fall larger than the theme's action
 * bar height is treated as the keyboard hiding or showing. Any other change is reported as -4.
 */
package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 键盘浮起的时候 Relative 实时关联键盘浮起和缩下的状态
 */
public class FloatInputMethodRelativeLayout extends RelativeLayout {
    /**
     * `laidOut` marks that the baseline exists. `keyboardShown` is the last inferred keyboard
     * state. `lastHeight` holds the previous bottom edge.
     */
    private boolean laidOut, keyboardShown;
    private int actionBarHeight, lastHeight;

    public FloatInputMethodRelativeLayout(Context context) {
        super(context);
        this.laidOut = false;
        this.keyboardShown = false;
        this.actionBarHeight = getActionBarHeight();
    }

    public FloatInputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.laidOut = false;
        this.keyboardShown = false;
        this.actionBarHeight = getActionBarHeight();
    }

    public FloatInputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.laidOut = false;
        this.keyboardShown = false;
        this.actionBarHeight = getActionBarHeight();
    }

    /**
     * Returns 0 when the theme has no actionBarSize. In that case any change in height above 0
     * counts as a keyboard change.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        final TypedValue typedValue = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data,
                    getContext().getResources().getDisplayMetrics()
            );
        }
        return actionBarHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout passes that did not move the bounds are ignored, so the listener fires only on
        // real changes.
        if (changed) {
            if (laidOut) {
                final int heightDiff = bottom - lastHeight;
                // Growing by more than the threshold counts as a close only if the keyboard was
                // thought to be shown. For example, going from 1000 back to 1800 with a threshold
                // of 168 reports -2.
                if (heightDiff > actionBarHeight && keyboardShown) {
                    keyboardShown = false;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardStateChanged(-2, bottom, lastHeight);
                    }

                } else if ((lastHeight - bottom) > actionBarHeight) {
                    keyboardShown = true;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardStateChanged(-3, bottom, lastHeight);
                    }
                } else {
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardStateChanged(-4, bottom, lastHeight);
                    }
                }

                // The baseline moves on every changed layout, so each comparison is against the
                // previous pass.
                lastHeight = bottom;
            } else {
                laidOut = true;
                lastHeight = bottom;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardStateChanged(-1, lastHeight, lastHeight);
                }
            }
        }
    }

    /**
     * Public and optional. Each callback is guarded against null.
     */
    public OnKeyboardStateChangedListener keyboardListener;

    public static interface OnKeyboardStateChangedListener {
        /**
         * 键盘开启/关闭状态
         *
         * @param state -1首次布局 -2键盘收起 -3键盘弹起 -4其他布局变化
         */
        void onKeyboardStateChanged(int state, int currLayoutLength, int lastLayoutLength);
    }
}
