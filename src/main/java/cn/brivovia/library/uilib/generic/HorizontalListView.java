/*
 * Lays out every adapter row side by side, shifted left by currentX, and moves that offset from
 * touch gestures fed through a GestureDetector. A drag changes currentX directly. A fling starts
 * the Scroller, and flingStep reposts itself each frame until the Scroller finishes. Every move
 * goes through scrollToX, which clamps to [0, maxX] and requests a layout. onLayout then places
 * the children at the new offset and works out maxX again from their total width. The static
 * helpers set dataChanged, which makes the next layout rebuild every row from the adapter.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import unnamed.HorizontalListDataObserver;
import unnamed.HorizontalListRelayoutTask;

/**
 * A list whose rows stand side by side and scroll sideways, by drag or fling; a tap on a row is
 * an item click. The scroll's state (idle {@link #IDLE}, fling, dragged {@link #TOUCH_SCROLL}) and
 * position are told to the listener {@link #scrollListener}.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    /** The list stands still. */
    public static final int IDLE = 0;
    /** The list flies on after a fling. */
    public static final int FLING = 1;
    /** The list follows a finger. */
    public static final int TOUCH_SCROLL = 2;

    /** Told when the scroll state changes, and when the list has scrolled. */
    public interface OnScrollListener {
        void onScrollStateChanged(HorizontalListView view, int scrollState);

        void onScroll(HorizontalListView view);
    }

    public OnScrollListener scrollListener;
    private ListAdapter adapter;
    /**
     * Registered on each adapter passed to setAdapter, and unregistered from the one it replaces.
     */
    private final DataSetObserver observer = new HorizontalListDataObserver(this);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private int currentX;
    /**
     * Unbounded until the first layout has measured the rows, so scrolls before then are only
     * clamped at 0.
     */
    private int maxX = Integer.MAX_VALUE;
    private int scrollState = IDLE;
    private boolean dataChanged;
    private View touchedChild;

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                scroller.forceFinished(true);
                touchedChild = childAt(event.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(TOUCH_SCROLL);
                // distanceX is the old x minus the new x, so a finger moving left gives a positive
                // distance, raising currentX and showing later rows.
                scrollToX(currentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because currentX moves against the finger. A leftward fling
                // has a negative velocityX, so the Scroller runs toward maxX.
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                setScrollState(FLING);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                View child = childAt(event.getX());
                if (child != null) {
                    // The child index is used as the adapter position, since onLayout adds one
                    // child per adapter item in order.
                    int position = indexOfChild(child);
                    performItemClick(child, position, adapter.getItemId(position));
                }
                return true;
            }
        });
        // A ViewGroup skips onDraw by default; this turns drawing back on.
        setWillNotDraw(false);
    }

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // True while the fling is still running; each frame applies its x and posts this step
            // again.
            if (scroller.computeScrollOffset()) {
                scrollToX(scroller.getCurrX());
                post(this);
            } else {
                setScrollState(IDLE);
            }
        }
    };

    /**
     * Tests only the horizontal span of each child's hit rect. Returns null for a gap or for a
     * point past the last row.
     */
    private View childAt(float x) {
        Rect rect = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(rect);
            if (x >= rect.left && x < rect.right) {
                return child;
            }
        }
        return null;
    }

    /**
     * The listener hears only real changes, so repeated drag events give a single TOUCH_SCROLL
     * report.
     */
    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private void scrollToX(int x) {
        // With maxX 300, x 350 becomes 300 and x -20 becomes 0. An unchanged position triggers no
        // layout and no onScroll.
        int clamped = Math.max(0, Math.min(x, maxX));
        if (clamped != currentX) {
            currentX = clamped;
            requestLayout();
            if (scrollListener != null) {
                scrollListener.onScroll(this);
            }
        }
    }

    /** The distance scrolled from the first row, in pixels. */
    public int getCurrentX() {
        return currentX;
    }

    /** Scrolls so that the rows start at the given distance. */
    public void scrollTo(int x) {
        scrollToX(x);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // Only a drag ends here. A fling keeps its state until flingStep finds the Scroller done.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchedChild = null;
            if (scrollState == TOUCH_SCROLL) {
                setScrollState(IDLE);
            }
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector also sees events that a child will handle, so a drag starting on a row is
        // taken over once scrolling begins, while plain taps stay with the child.
        return gestureDetector.onTouchEvent(event) && scrollState != IDLE;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    public ListAdapter getListAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Puts the scroll back at 0, removes the bound and forces a full rebuild at the next
        // layout.
        resetLayout(this);
        requestLayout();
    }

    public void setListAdapter(ListAdapter newAdapter) {
        setAdapter(newAdapter);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        View child = getChildAt(position);
        if (child != null) {
            // A child's left edge is relative to the current offset. Adding currentX gives its
            // distance from the first row: left 50 at currentX 100 scrolls to 150.
            scrollToX(child.getLeft() + currentX);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        for (int i = 0; i < getChildCount(); i++) {
            // The first child whose right edge is past 0 is at least partly visible. Returns 0
            // when there are no children.
            if (getChildAt(i).getRight() > 0) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        // getView is called with a null convertView, so a rebuild makes a fresh view for every
        // row.
        if (dataChanged || getChildCount() != adapter.getCount()) {
            dataChanged = false;
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        int height = bottom - top;
        int x = -currentX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive width is used exactly. Any other width is left unspecified, so the row
            // picks its own width. The height is always the list's height.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        // x ends at the total row width minus currentX, so maxX is the total width minus the
        // visible width: 900 px of rows in a 400 px list gives 500.
        maxX = Math.max(0, x + currentX - (right - left));
        if (currentX > maxX) {
            currentX = maxX;
            // The rows were just placed at the old offset, so another layout pass is posted to
            // place them at the clamped one.
            post(new HorizontalListRelayoutTask(this));
        }
    }

    public static void markDataChanged(HorizontalListView view) {
        // Only sets the flag. The rebuild happens at the next layout, which this does not request.
        view.dataChanged = true;
    }

    public static void resetDataNotification(HorizontalListView view) {
        view.dataChanged = true;
    }

    public static void releaseTouchedChild(HorizontalListView view) {
        // Clears the pressed look of the child under the last touch and forgets it.
        if (view.touchedChild != null) {
            view.touchedChild.setPressed(false);
            view.touchedChild = null;
        }
    }

    public static void resetLayout(HorizontalListView view) {
        view.currentX = 0;
        view.maxX = Integer.MAX_VALUE;
        view.dataChanged = true;
        view.scroller.forceFinished(true);
    }

    public static GestureDetector getGestureDetector(HorizontalListView view) {
        return view.gestureDetector;
    }
}
