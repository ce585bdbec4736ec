package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.RecordGestureListener;

/**
 * The hold-to-record area: pressing starts a recording, moving reports whether the finger left
 * the area, lifting finishes it and a cancelled gesture cancels it. Does nothing while disabled
 * or without a gesture listener.
 */
public class RecordLinearLayout extends LinearLayout {
    public RecordGestureListener gestureListener;

    public RecordLinearLayout(Context context) {
        super(context);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || gestureListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                gestureListener.onStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                gestureListener.onMove(x < 0 || y < 0 || x > getWidth() || y > getHeight());
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                gestureListener.onRelease();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                gestureListener.onCancel();
                break;
            default:
                break;
        }
        return true;
    }
}
