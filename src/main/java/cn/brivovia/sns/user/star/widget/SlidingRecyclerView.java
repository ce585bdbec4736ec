/*
 * A RecyclerView that tells a SlidingDrawer whether a drag may start, allowing it when the list is
 * at its top. The flag is updated from three places: scroll callbacks, downward finger movement in
 * onTouchEvent, and updateDragState. setAtTop writes the flag and pushes the matching touch mode
 * to the drawer. Every update is skipped until setDrawer has attached a drawer.
 */
package cn.brivovia.sns.user.star.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import unnamed.ViewScrollHelper;
import unnamed.SlidingRecyclerGestureListener;

public class SlidingRecyclerView extends RecyclerView implements SlidingDrawer.DragTarget {
    private SlidingDrawer drawer;
    private int downX;
    private int downY;
    private int scrollDirection;
    private int firstVisiblePosition = -1;
    private boolean atTop;
    public Fragment fragment;
    private GestureDetector.SimpleOnGestureListener gestureListener = new SlidingRecyclerGestureListener(this);
    private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    public static SlidingDrawer getDrawer(SlidingRecyclerView view) {
        return view.drawer;
    }

    public SlidingRecyclerView(Context context) {
        super(context);
        scrollDirection = 0;
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollDirection = 0;
    }

    public SlidingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollDirection = 0;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A null fragment counts as visible. When the owning fragment is not visible to the user,
        // dragging is switched off whatever the scroll position.
        if (fragment != null && !fragment.getUserVisibleHint()) {
            setAtTop(false);
            return;
        } else {
            final boolean isAtTop = !ViewScrollHelper.canScrollVertically(SlidingRecyclerView.this, -1);
            // Dragging is enabled only by an upward scroll (dy < 0) that has reached the top. Any
            // downward scroll, or an upward one not yet at the top, disables it.
            if (isAtTop && dy < 0) {
                setAtTop(true);
            } else
                setAtTop(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts a new anchor point and clears the direction lock, so every
                // gesture is classified from scratch.
                downY = (int) event.getY();
                downX = (int) event.getX();
                scrollDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int currentY = (int) event.getY();
                int currentX = (int) event.getX();
                // dy is negative when the finger moves down the screen, and only then is the
                // at-top state rechecked.
                int dy = downY - currentY;
                int dx = downX - currentX;
                int absDy = Math.abs(dy);
                int absDx = Math.abs(dx);
                if (dy < 0) {
                    setAtTop(!ViewScrollHelper.canScrollVertically(SlidingRecyclerView.this, -1));
                }
                // A direction is assigned once either axis passes 50 px: 2 when vertical travel is
                // more than twice the horizontal, otherwise 1. Example: 120 vertical and 40
                // horizontal gives 2, since 120 > 80. 60 and 40 gives 1.
                if ((absDy > 50) || (absDx > 50)) {
                    scrollDirection = (absDy > 2 * absDx) ? 2 : 1;
                }
                // In vertical mode the anchor follows the finger after more than 10 px of travel.
                // Later dy values then measure only the latest movement, which keeps the downward
                // check above tracking the current direction.
                if ((scrollDirection == 2) && (absDy > 10 ? true : false))
                    downY = currentY;
                break;
        }
        // The recorded values only adjust drag state, and the event always continues to
        // RecyclerView for normal scrolling.
        return super.onTouchEvent(event);
    }

    @Override
    public final void setDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void updateDragState() {
        int c = firstVisiblePosition;
        firstVisiblePosition = c;
        if (drawer != null) {
            // Example: with c = -1, c <= 5 holds but c >= 0 fails, so atTop becomes
            // !canScrollVertically(-1). With c = 3, atTop is true without any scroll check. With c
            // = 8, it is false.
            if ((c <= 5 && (c >= 0 || !canScrollVertically(-1))))
                atTop = true;
            else
                atTop = false;
        }
    }

    @Override
    public final boolean isDragEnabled() {
        return atTop;
    }

    private void setAtTop(boolean atTopBar) {
        if (drawer != null) {
            atTop = atTopBar;
            drawer.setTouchMode(atTopBar ? 2 : 0);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The same rule applies as in the list variant. A zero scroll range returns false in both
        // directions, and downward scrolling stops one pixel before the end of the range.
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0)
            return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }
}
