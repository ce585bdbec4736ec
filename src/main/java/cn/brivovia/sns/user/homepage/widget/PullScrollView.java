/*
 * Scroll view that stretches a header when it is pulled down from the top, and reports every
 * scroll position. onTouchEvent tracks the finger from downY. While the content is at the top and
 * the finger has moved down, stretchHeader sets the header's height to its base height plus half
 * the travel and the event is not passed on. On release or cancel, restoreHeader puts the base
 * height back, and onScrollChanged passes each new vertical offset to both listeners.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A scroll view over a home page header. Pulling down at the top stretches the header view by
 * half the finger's travel and lets it snap back on release; scrolling is reported to
 * scrollListener (the scroll y) and scrollProgressListener (the same distance, for title fades).
 */
public class PullScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int scrollY);
    }

    public interface ScrollProgressListener {
        void onScrollProgress(int scrollDistance);
    }

    public View headerView;
    public int headerHeight;
    public boolean pullEnabled = true;
    /**
     * When false, touches are neither intercepted nor handled, so the content does not scroll.
     */
    public boolean canScroll = true;
    public OnScrollChangedListener scrollListener;
    public ScrollProgressListener scrollProgressListener;

    /**
     * -1 while no gesture is tracked; reset on release or cancel.
     */
    private float downY = -1;
    /**
     * The header height before stretching, captured at the first stretch of a pull; -1 when the
     * header is not stretched.
     */
    private int headerBaseHeight = -1;

    public PullScrollView(Context context) {
        super(context);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY < 0) {
                    // When the down event went to a child, the first move becomes the starting
                    // point.
                    downY = ev.getY();
                }
                float dy = ev.getY() - downY;
                if (pullEnabled && headerView != null && getScrollY() == 0 && dy > 0) {
                    // Half the travel: a 200 px pull makes the header 100 px taller. Returning
                    // without calling super keeps the view from scrolling during the pull.
                    stretchHeader((int) (dy / 2));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                restoreHeader();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void stretchHeader(int extra) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params == null) {
            return;
        }
        if (headerBaseHeight < 0) {
            // Captured once per pull, so each move sets an absolute height rather than adding to
            // the last one.
            headerBaseHeight = headerView.getHeight();
        }
        params.height = headerBaseHeight + extra;
        headerView.setLayoutParams(params);
    }

    private void restoreHeader() {
        if (headerView != null && headerBaseHeight >= 0) {
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            params.height = headerBaseHeight;
            headerView.setLayoutParams(params);
            // Reset so the next pull reads the header's height afresh.
            headerBaseHeight = -1;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
        if (scrollProgressListener != null) {
            scrollProgressListener.onScrollProgress(t);
        }
    }
}
