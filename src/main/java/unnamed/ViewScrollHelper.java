package unnamed;

import android.view.View;

/**
 * Whether a scrolling view can still scroll in a direction (negative: up, positive: down).
 */
public final class ViewScrollHelper {
    private ViewScrollHelper() {
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view != null && view.canScrollVertically(direction);
    }
}
