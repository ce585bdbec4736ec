/*
 * Keeps SlidingListView's at-top flag current while scrolling and leaves the gesture result to the
 * default handler.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.sns.user.star.widget.SlidingListView;

public final class SlidingListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingListView listView;

    public SlidingListGestureListener(SlidingListView slidingListView) {
        super();
        this.listView = slidingListView;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // && binds before ||. The flag is set when the fragment exists but is hidden from the
        // user, or when the list is already at top and the finger moves down (distanceY below 0);
        // other scrolls clear it.
        if(SlidingListView.getFragment(this.listView) != null && !SlidingListView.getFragment(this.listView).getUserVisibleHint() || this.listView.isAtTop() && distanceY < 0f) {
            this.listView.setAtTop(true);
        }
        else {
            this.listView.setAtTop(false);
        }

        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
