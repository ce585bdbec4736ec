/*
 * Converts dp to whole pixels by the display density, rounding to the nearest pixel.
 */
package unnamed;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Gives the same result as dip2px.
     */
    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
