/*
 * Casts an untyped object to EdgeEffect, applies the pull, and reports true.
 */
package unnamed;

import android.widget.EdgeEffect;

final class EdgeEffectHelper {
    public static boolean onPull2(Object obj, float f) {
        ((EdgeEffect) obj).onPull(f);
        return true;
    }
}
