/*
 * Watches touches as they pass through a layout and reports vertical drags to a listener, without
 * ever consuming an event. Every event still goes to the normal dispatch. A down event records the
 * anchor point and resets the direction. On each move past 50px on either axis, the gesture is
 * classed as vertical or horizontal. In vertical mode, each step of more than 10px moves the
 * anchor and reports one up or down move.
 */
package cn.brivovia.guild.biz.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchMoveListener;

public class TouchMoveLinearLayout extends LinearLayout
{

    // 0 = undecided, 1 = horizontal, 2 = vertical
    private int direction;
    /**
     * The anchor coordinates are measured in this view's own pixels, and they are reset on each
     * down event and after each reported vertical step.
     */
    private int downX;
    private int downY;
    public TouchMoveListener listener;

    public TouchMoveLinearLayout(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        direction = 0;
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            downY = (int)motionevent.getY();
            downX = (int)motionevent.getX();
            direction = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            int y = (int)motionevent.getY();
            int x = (int)motionevent.getX();
            // The deltas are the anchor minus the current point, so a positive deltaY means the
            // finger moved up the screen.
            int deltaY = downY - y;
            int deltaX = downX - x;
            int absY = Math.abs(deltaY);
            int absX = Math.abs(deltaX);
            // For example, going from (100,200) to (110,140) gives absY 60 and absX 10; 60 exceeds
            // 50 and exceeds twice 10, so the direction becomes vertical.
            if (absY > 50 || absX > 50)
            {
                int newDirection;
                // A move counts as vertical only when it is more than twice as tall as it is wide;
                // a diagonal such as 60 by 40 is classed as horizontal.
                if (absY > absX * 2)
                {
                    newDirection = 2;
                } else
                {
                    newDirection = 1;
                }
                direction = newDirection;
            }
            // Horizontal and undecided gestures report nothing; only the recorded points change.
            if (direction == 2)
            {
                boolean moved;
                if (absY > 10)
                {
                    moved = true;
                } else
                {
                    moved = false;
                }
                if (moved)
                {
                    // Moving the anchor means the next report needs another 10px of travel. It
                    // also keeps later offsets small, so the vertical class usually holds for the
                    // rest of the drag.
                    downY = y;
                    downX = x;
                }
                if (moved)
                {
                    int moveDirection;
                    if (deltaY > 0)
                    {
                        moveDirection = 1;
                    } else
                    {
                        moveDirection = 2;
                    }
                    // Without a listener the anchor still moves, but nothing is reported; when one
                    // is set, onMove is called after the up or down callback.
                    if (listener != null)
                    {
                        if (moveDirection == 1)
                        {
                            listener.onMoveUp();
                        } else
                        {
                            listener.onMoveDown();
                        }
                        listener.onMove();
                    }
                }
            }
            break;
        }
        // The result always comes from the parent's dispatch, so child views and scrolling behave
        // as if this class were not there.
        return super.dispatchTouchEvent(motionevent);
    }
}
