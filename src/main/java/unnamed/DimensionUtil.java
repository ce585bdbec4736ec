/*
 * Converts dp to whole pixels by the display density, rounding half up: 2 dp at density 2.75 gives
 * 5.5, then 6.
 */
package unnamed;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public final class DimensionUtil {

    private DimensionUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
