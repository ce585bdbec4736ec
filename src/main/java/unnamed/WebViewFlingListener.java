/*
 * Passes each fling's vertical velocity to the drawer of the owning SlidingWebView and returns the
 * default, unconsumed result.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WebViewFlingListener extends GestureDetector.SimpleOnGestureListener {
    final SlidingWebView owner;

    WebViewFlingListener(SlidingWebView webView) {
        super();
        this.owner = webView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The owner's drawer must be set before a fling arrives.
        this.owner.drawer.flingVelocityY = velocityY;
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
