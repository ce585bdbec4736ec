/*
 * A Scroller with a decelerating interpolator whose every scroll lasts the same fixed time,
 * whatever duration the caller asks for.
 */
package unnamed;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {

    /**
     * The length of every scroll, in milliseconds: 300. Nothing in this class changes it.
     */
    private int duration = 300;

    public FixedDurationScroller(Context context) {
        super(context, new DecelerateInterpolator());
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use fixed one instead
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
