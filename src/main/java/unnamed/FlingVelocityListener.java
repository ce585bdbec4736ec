/*
 * Gesture listener for the game detail web view that records each fling's vertical velocity on the
 * page's sliding drawer. It then defers to the default handling, which does not consume the fling.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.brivovia.gamemanager.game.gamedetail.GameDetailNativePage;

public final class FlingVelocityListener extends GestureDetector.SimpleOnGestureListener {
    final GameDetailNativePage.GameWebView owner;

    public FlingVelocityListener(GameDetailNativePage.GameWebView w) {
        owner = w;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Overwritten on every fling, so the drawer only ever sees the latest velocity.
        GameDetailNativePage.getSlidingDrawer(owner.page).flingVelocityY = velocityY;
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
