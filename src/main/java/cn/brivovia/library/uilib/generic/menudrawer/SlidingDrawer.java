package cn.brivovia.library.uilib.generic.menudrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import cn.brivovia.library.uilib.generic.CustomViewPager;

/**
 * A drawer whose first child (the header) sits above its second child (the content). Open: the
 * whole header shows and the content starts below it. Closed: the content is pulled up over the
 * header. While the touch mode allows it, a vertical drag on the content moves it between the two;
 * the page's scrollable child tells whether it is at its top, so that pulling down first scrolls
 * the child and only then opens the drawer.
 */
public class SlidingDrawer extends MenuDrawer {

    /**
     * A view scrolled inside the drawer's content. Each page names these members its own way; the
     * interfaces below map their names to these three.
     */
    public interface ScrollableChild {
        void attachDrawer(SlidingDrawer drawer);

        /** The child has become the drawer's current child: it re-applies its scroll state. */
        void onActivated();

        /** Whether the child is scrolled to its top, so that the drawer may be dragged. */
        boolean isAtTop();

        default void setSlidingDrawer(SlidingDrawer drawer) {
            attachDrawer(drawer);
        }

        default void onAttached() {
            onActivated();
        }
    }

    /** A list page: setSlidingDrawer / restoreDrawerState / isDrawerExpanded, or setDrawer / reapplyScrollPosition / isDrawerOpen. */
    public interface DrawerHost extends ScrollableChild {
        @Override
        default void attachDrawer(SlidingDrawer drawer) {
            setSlidingDrawer(drawer);
        }

        @Override
        default void setSlidingDrawer(SlidingDrawer drawer) {
            setDrawer(drawer);
        }

        default void setDrawer(SlidingDrawer drawer) {
        }

        @Override
        default void onActivated() {
            restoreDrawerState();
        }

        default void restoreDrawerState() {
            reapplyScrollPosition();
        }

        default void reapplyScrollPosition() {
        }

        @Override
        default boolean isAtTop() {
            return isDrawerExpanded();
        }

        default boolean isDrawerExpanded() {
            return isDrawerOpen();
        }

        default boolean isDrawerOpen() {
            return true;
        }
    }

    /** A web view: attachDrawer / onDrawerScroll / isDrawerScrollable. */
    public interface DrawerScrollable extends ScrollableChild {
        void onDrawerScroll();

        boolean isDrawerScrollable();

        @Override
        default void onActivated() {
            onDrawerScroll();
        }

        @Override
        default boolean isAtTop() {
            return isDrawerScrollable();
        }
    }

    /** A native page: attachDrawer / onDrawerScroll / isExpanded. */
    public interface ScrollableContent extends ScrollableChild {
        void onDrawerScroll();

        boolean isExpanded();

        @Override
        default void onActivated() {
            onDrawerScroll();
        }

        @Override
        default boolean isAtTop() {
            return isExpanded();
        }
    }

    /** A list view: setSlidingDrawer / restoreScrollPosition / isDrawerOpened. */
    public interface ScrollableView extends ScrollableChild {
        @Override
        void setSlidingDrawer(SlidingDrawer drawer);

        void restoreScrollPosition();

        boolean isDrawerOpened();

        @Override
        default void attachDrawer(SlidingDrawer drawer) {
            setSlidingDrawer(drawer);
        }

        @Override
        default void onActivated() {
            restoreScrollPosition();
        }

        @Override
        default boolean isAtTop() {
            return isDrawerOpened();
        }
    }

    /** A recycler or list view: setDrawer / updateDragState / isDragEnabled. */
    public interface DragTarget extends ScrollableChild {
        void setDrawer(SlidingDrawer drawer);

        void updateDragState();

        boolean isDragEnabled();

        @Override
        default void attachDrawer(SlidingDrawer drawer) {
            setDrawer(drawer);
        }

        @Override
        default void onActivated() {
            updateDragState();
        }

        @Override
        default boolean isAtTop() {
            return isDragEnabled();
        }
    }

    /** A web view: onDrawerAttached / onHide / isDrawerVisible. */
    public interface DrawerContent extends ScrollableChild {
        void onDrawerAttached(SlidingDrawer drawer);

        void onHide();

        boolean isDrawerVisible();

        @Override
        default void attachDrawer(SlidingDrawer drawer) {
            onDrawerAttached(drawer);
        }

        @Override
        default void onActivated() {
            onHide();
        }

        @Override
        default boolean isAtTop() {
            return isDrawerVisible();
        }
    }

    private static final int SETTLE_DURATION = 250;

    public ScrollableChild scrollableChild;
    public CustomViewPager mainPager;
    /** Fling speed of the last gesture on the child, set by the child's gesture listener. */
    public float flingVelocityY;
    /** Dragging starts once the page's content has loaded. */
    public boolean contentLoaded;

    /** How far the content sits below the top: 0 closed, the header's height open. */
    private int offset;
    private boolean opened = true;
    private boolean laidOut;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public SlidingDrawer(Context context) {
        this(context, null);
    }

    public SlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        position = Position.TOP;
        drawerState = STATE_OPEN;
    }

    private View header() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : (getChildCount() == 1 ? getChildAt(0) : null);
    }

    private int headerHeight() {
        View header = header();
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View header = header();
        int headerHeight = 0;
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerHeight = header.getMeasuredHeight();
        }
        View content = content();
        int contentHeight = 0;
        if (content != null) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                measureChild(content, widthMeasureSpec, heightMeasureSpec);
            } else {
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
            contentHeight = content.getMeasuredHeight();
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = headerHeight + contentHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!laidOut || !dragging && (animator == null || !animator.isRunning())) {
            offset = opened ? headerHeight() : 0;
            laidOut = true;
        }
        View header = header();
        if (header != null) {
            header.layout(0, 0, r - l, header.getMeasuredHeight());
        }
        View content = content();
        if (content != null) {
            content.layout(0, offset, r - l, offset + content.getMeasuredHeight());
        }
    }

    private void moveContent(int newOffset) {
        int max = headerHeight();
        newOffset = Math.max(0, Math.min(max, newOffset));
        View content = content();
        if (content != null && newOffset != offset) {
            content.offsetTopAndBottom(newOffset - offset);
            invalidate();
        }
        offset = newOffset;
    }

    private boolean canDrag() {
        return touchMode != TOUCH_MODE_NONE && contentLoaded && header() != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                flingVelocityY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean childAtTop = scrollableChild == null || scrollableChild.isAtTop();
                    // Pulling down opens only when the child can't scroll further up; pushing
                    // up closes while any of the header still shows.
                    if ((dy > 0 && childAtTop && offset < headerHeight()) || (dy < 0 && offset > 0)) {
                        startDrag(ev.getY());
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(float y) {
        dragging = true;
        lastY = y;
        if (animator != null) {
            animator.cancel();
        }
        setState(STATE_DRAGGING);
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    startDrag(ev.getY());
                }
                if (dragging) {
                    moveContent(offset + (int) (ev.getY() - lastY));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    if (Math.abs(velocity) < minFlingVelocity) {
                        velocity = flingVelocityY;
                    }
                    dragging = false;
                    if (Math.abs(velocity) >= minFlingVelocity) {
                        settle(velocity > 0, true);
                    } else {
                        settle(offset > headerHeight() / 2, true);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void settle(final boolean open, boolean animate) {
        opened = open;
        if (animator != null) {
            animator.cancel();
        }
        final int target = open ? headerHeight() : 0;
        if (!animate || !laidOut || target == offset) {
            moveContent(target);
            setState(open ? STATE_OPEN : STATE_CLOSED);
            requestLayout();
            return;
        }
        setState(open ? STATE_OPENING : STATE_CLOSING);
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(SETTLE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContent((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    moveContent(target);
                    setState(open ? STATE_OPEN : STATE_CLOSED);
                }
            }
        });
        animator.start();
    }

    @Override
    public void openMenu(boolean animate) {
        settle(true, animate);
    }

    @Override
    public void closeMenu(boolean animate) {
        settle(false, animate);
    }

    public void open(boolean animate) {
        openMenu(animate);
    }

    public boolean isOpened() {
        return opened;
    }

    /** The pages set the touch mode under several names. */
    public void setExpandedDegree(int mode) {
        setTouchMode(mode);
    }

    public void setHeaderMode(int mode) {
        setTouchMode(mode);
    }

    public void setDrawerMode(int mode) {
        setTouchMode(mode);
    }

    public void setDrawerState(int mode) {
        setTouchMode(mode);
    }

    public void setDrawerPosition(Position position) {
        setPosition(position);
    }

    /** Allows or stops dragging, as the page's content is (or isn't) ready. */
    public void setSlideEnabled(boolean enabled) {
        contentLoaded = enabled;
    }

    /** Puts the drawer back open, showing the whole header. */
    public void resetState(boolean animate) {
        openMenu(animate);
    }

    /** The header's visibility; GONE while the drawer is closed over it (or has no header). */
    public int getHeaderVisibility() {
        return header() == null || !opened ? View.GONE : View.VISIBLE;
    }
}
