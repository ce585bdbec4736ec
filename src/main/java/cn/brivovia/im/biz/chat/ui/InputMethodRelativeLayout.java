package cn.brivovia.im.biz.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The chat's root layout: tells its listener when the soft keyboard opens (-1: the layout shrank) or
 * closes (-2: it grew back), with the keyboard's height (how much the layout changed).
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    public interface OnKeyboardStateListener {
        void onKeyboardStateChanged(int state, int keyboardHeight);
    }

    public OnKeyboardStateListener keyboardStateListener;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || h == oldh || keyboardStateListener == null) {
            return;
        }
        final int state = h < oldh ? -1 : -2;
        final int height = Math.abs(oldh - h);
        post(new Runnable() {
            @Override
            public void run() {
                if (keyboardStateListener != null) {
                    keyboardStateListener.onKeyboardStateChanged(state, height);
                }
            }
        });
    }
}
