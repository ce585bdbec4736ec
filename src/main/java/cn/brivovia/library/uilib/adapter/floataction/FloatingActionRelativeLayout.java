/*
 * Hides and restores its child views, the floating action buttons, as the list it follows scrolls.
 * Each scroll event of the list reaches onListScrolled through a ScrollWatcher. onListScrolled
 * compares the first visible position and the first row's top with those of the previous event to
 * tell the direction. showActions then slides every child below the layout's bottom edge or back
 * to its place. The last position, the last top and the shown flag are kept between events.
 */
package cn.brivovia.library.uilib.adapter.floataction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import cn.brivovia.library.uilib.generic.PtrListView;

/**
 * Holds the floating action buttons over a list. Its buttons slide out of sight while the list
 * scrolls down and come back when it scrolls up.
 */
public class FloatingActionRelativeLayout extends RelativeLayout {

    private static final int ANIMATION_DURATION = 200;

    private boolean actionsShown = true;
    private int lastFirstVisible;
    private int lastTop;

    public FloatingActionRelativeLayout(Context context) {
        super(context);
    }

    public FloatingActionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Follows the scrolling of a pull-to-refresh list. */
    public final void attachListView(PtrListView listView) {
        // There is no listener to pass events on to, so the watcher's next is null.
        listView.addScrollListener(new ScrollWatcher(null));
    }

    /** Follows the scrolling of a list and passes each scroll event on to the given listener. */
    public final void setOnScrollListener(AbsListView listView, AbsListView.OnScrollListener listener) {
        // This replaces the list's own scroll listener. The watcher runs its direction check
        // first, then calls the given listener, which may be null.
        listView.setOnScrollListener(new ScrollWatcher(listener));
    }

    /**
     * The direction comes from the first visible position when it changed, else from the first
     * row's top, where a smaller top means the rows moved up as the user scrolls down. For
     * example, position 3 to 4 is down, and the same position with top -20 then -35 is down too.
     */
    private void onListScrolled(AbsListView view, int firstVisibleItem) {
        View first = view.getChildCount() > 0 ? view.getChildAt(0) : null;
        int top = first == null ? 0 : first.getTop();
        boolean down;
        if (firstVisibleItem != lastFirstVisible) {
            down = firstVisibleItem > lastFirstVisible;
        } else {
            down = top < lastTop;
            // An event with no movement is dropped before the stored values or the buttons are
            // touched.
            if (top == lastTop) {
                return;
            }
        }
        lastFirstVisible = firstVisibleItem;
        lastTop = top;
        // The buttons stay visible at the very top of the list (position 0, top 0), even when the
        // reading says down.
        showActions(!down || firstVisibleItem == 0 && top == 0);
    }

    private void showActions(boolean show) {
        // Skipping a repeated value keeps each scroll event from restarting the animation.
        if (show == actionsShown) {
            return;
        }
        actionsShown = show;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Moving a child down by the distance from its top to the layout's bottom puts its top
            // at that edge, out of sight, and 0 returns it to its laid-out place.
            float offset = show ? 0 : getHeight() - child.getTop();
            child.animate().translationY(offset).setDuration(ANIMATION_DURATION).start();
        }
    }

    public final boolean isActionsShown() {
        return actionsShown;
    }

    private final class ScrollWatcher implements AbsListView.OnScrollListener {
        private final AbsListView.OnScrollListener next;

        ScrollWatcher(AbsListView.OnScrollListener next) {
            this.next = next;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (next != null) {
                next.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            onListScrolled(view, firstVisibleItem);
            if (next != null) {
                next.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
