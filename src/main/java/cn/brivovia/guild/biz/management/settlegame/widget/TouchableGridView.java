/*
 * Tells the grid's owner when a finger lifts over empty space: each touch ending where no item
 * lies calls whichever of the two public listener fields are set, the blank-area one first, then
 * the edit exit.
 */
package cn.brivovia.guild.biz.management.settlegame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid that tells its owner when a tap lands on no item (to leave edit mode).
 */
public class TouchableGridView extends GridView {

    public interface OnBlankAreaTouchListener {
        void onBlankAreaTouch();
    }

    /** The grid's owner leaves its edit mode. */
    public interface OnEditListener {
        void exitEditMode();
    }

    public OnBlankAreaTouchListener blankAreaTouchListener;
    public OnEditListener onEditListener;

    public TouchableGridView(Context context) {
        super(context);
    }

    public TouchableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is tested, so one gesture fires the listeners at most once;
        // INVALID_POSITION means the point hits no item, such as the space past the last row.
        if (event.getAction() == MotionEvent.ACTION_UP
                && pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
            if (blankAreaTouchListener != null) {
                blankAreaTouchListener.onBlankAreaTouch();
            }
            if (onEditListener != null) {
                onEditListener.exitEditMode();
            }
        }
        // The event still reaches GridView either way, so scrolling and item clicks keep working.
        return super.onTouchEvent(event);
    }
}
