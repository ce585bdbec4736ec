/*
 * Reads a VelocityTracker's x and y velocity through one of two strategies chosen once at class
 * load. The per-pointer strategy is used from Honeycomb on, and the pointer-less one before it.
 * The static getters delegate to that choice.
 */
package unnamed;

import android.os.Build;
import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    /**
     * Assigned only in the static initializer and never replaced.
     */
    static VelocityProvider impl;

    /**
     * Both strategies take a pointer id, so callers need not know which one is active.
     */
    interface VelocityProvider {
        float getXVelocity(VelocityTracker tracker, int pointerId);

        float getYVelocity(VelocityTracker tracker, int pointerId);
    }

    static {
        // Build.VERSION_CODES.HONEYCOMB is API level 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new PointerAwareVelocityImpl();
        } else {
            impl = new LegacyVelocityImpl();
        }
    }

    /**
     * As with any VelocityTracker read, computeCurrentVelocity must be called first for the value
     * to reflect recent motion.
     */
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getXVelocity(tracker, pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return impl.getYVelocity(tracker, pointerId);
    }

    static final class PointerAwareVelocityImpl implements VelocityProvider {
        @Override // unnamed.VelocityTrackerCompat.VelocityProvider
        public final float getXVelocity(VelocityTracker tracker, int pointerId) {
            // VelocityTracker.getXVelocity(int) returns the velocity of the given pointer id from
            // the last computeCurrentVelocity call.
            return tracker.getXVelocity(pointerId);
        }

        @Override // unnamed.VelocityTrackerCompat.VelocityProvider
        public final float getYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity(pointerId);
        }
    }

    // Before API 11 the tracker has no per-pointer velocity, so the pointer id is ignored.
    static final class LegacyVelocityImpl implements VelocityProvider {
        @Override // unnamed.VelocityTrackerCompat.VelocityProvider
        public final float getXVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getXVelocity();
        }

        @Override // unnamed.VelocityTrackerCompat.VelocityProvider
        public final float getYVelocity(VelocityTracker tracker, int pointerId) {
            return tracker.getYVelocity();
        }
    }
}
