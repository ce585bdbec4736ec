package unnamed;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** Pixels for that many dips on this screen, rounded. */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
