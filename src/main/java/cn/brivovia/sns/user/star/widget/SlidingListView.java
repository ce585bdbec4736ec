/*
 * A ListView that tells a SlidingDrawer whether the drawer may start a drag, allowing it only
 * while the list is scrolled to its top. Each touch event goes first to a GestureDetector built on
 * SlidingListGestureListener. ListView handles the event only when the detector does not consume
 * it. setAtTop stores the flag and switches the drawer's touch mode. Both setAtTop and
 * updateDragState do nothing until setDrawer has attached a drawer.
 */
package cn.brivovia.sns.user.star.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.brivovia.library.uilib.generic.menudrawer.SlidingDrawer;

import unnamed.ViewScrollHelper;
import unnamed.SlidingListGestureListener;

public class SlidingListView extends ListView implements SlidingDrawer.DragTarget {
    private boolean atTop;
    public Fragment fragment;
    public SlidingDrawer drawer;
    /**
     * The listener gets this view, and both fields are set during field initialisation, so the
     * detector exists before any constructor body runs.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new SlidingListGestureListener(SlidingListView.this);
    private GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);

    public static Fragment getFragment(SlidingListView view) {
        return view.fragment;
    }

    public SlidingListView(Context context) {
        super(context);
    }

    public SlidingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final boolean isAtTop() {
        return !ViewScrollHelper.canScrollVertically(SlidingListView.this, -1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the detector returns true, the event never reaches ListView's own scrolling.
        return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public final void setDrawer(SlidingDrawer slidingDrawer) {
        drawer = slidingDrawer;
    }

    @Override
    public final void updateDragState() {
        // Without an attached drawer, the drag flag keeps its last value.
        if (drawer != null) {
            if (canScrollVertically(-1)) {
                atTop = false;
            } else {
                atTop = true;
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Once the view is shown again, the drawer's touch mode is resynchronised with the current
        // scroll position.
        if (changedView.isShown()) {
            setAtTop(isAtTop());
        }
    }

    @Override
    public final boolean isDragEnabled() {
        return atTop;
    }

    public final void setAtTop(boolean isAtTop) {
        if (drawer != null) {
            atTop = isAtTop;
            drawer.setTouchMode(isAtTop ? 2 : 0);
        }
    }

    /**
     * The scrollable range is the total range minus the visible extent, and a range of 0 (content
     * fits) reports false in both directions. Example: range 1000 and extent 400 give 600. At
     * offset 0, up is false and down is true (0 < 599). At offset 599, down is false.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        final int offset = this.computeVerticalScrollOffset();
        final int range = this.computeVerticalScrollRange() - this.computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }
}
