package unnamed;

import android.view.View;

/**
 * Whether a list has been scrolled away from its top.
 */
public final class ListScrollUtil {
    private ListScrollUtil() {
    }

    public static boolean isScrolled(View view) {
        return view != null && ViewScrollHelper.canScrollVertically(view, -1);
    }
}
