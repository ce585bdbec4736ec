/*
 * Records each fling's vertical velocity on the drawer of its SlidingRecyclerView, then returns
 * the default result so the fling is not consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.sns.user.star.widget.SlidingRecyclerView;

public final class SlidingRecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingRecyclerView recyclerView;

    public SlidingRecyclerGestureListener(SlidingRecyclerView slidingRecyclerView) {
        super();
        this.recyclerView = slidingRecyclerView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        SlidingRecyclerView.getDrawer(this.recyclerView).flingVelocityY = velocityY;
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
