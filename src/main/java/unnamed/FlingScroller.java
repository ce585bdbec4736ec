/*
 * Computes the targets of a plain scroll or a fling along Y only, since X always stays 0.
 * startScroll sets a fixed distance and duration. fling turns a speed into a duration and a
 * distance on a curve set by the static constants, after adding any velocity left from an
 * unfinished motion. Results go into public fields for the caller. The static block fills the
 * spline table and normalizes viscousFluid, and it must run in its set order.
 */
package unnamed;

import android.content.Context;
import android.util.FloatMath;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
    /**
     * Deceleration used to estimate the speed left in an unfinished motion; it grows with screen
     * density and the platform scroll friction.
     */
    private float flingFriction;
    private float currentVelocity;
    /**
     * 160 times the display density, e.g. 480 on a density-3 screen.
     */
    private final float dpi;
    /**
     * Set true by every constructor, so fling always checks for leftover velocity.
     */
    private boolean flywheel;

    public Interpolator interpolator;
    public boolean finished;

    private static float startTension = 0.4f;
    private static float endTension = 1.0f - FlingScroller.startTension;
    /**
     * Speed scale: a speed of 800 / 0.4 = 2000 gives l = 1 in fling.
     */
    private static float maxVelocity = 800.0f;
    /**
     * Set in the static block to ln 0.75 / ln 0.9, about 2.73.
     */
    private static float decelerationRatio;
    private static float viscousScale;
    private static float viscousNormalize;
    public static final float[] splinePositions;

    public int mode;
    public int startX;
    public int startY;
    public int finalX;
    public int finalY;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int overshootX;
    public int overshootY;
    public long startTime;
    public int duration;
    public float durationReciprocal;
    public float distanceCurrent;
    public float lastPosition;

    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, (byte) 0);
    }

    public FlingScroller(Context context, Interpolator interpolator, byte flywheel) {
        this.finished = true;
        this.interpolator = interpolator;
        this.dpi = 160.0f * context.getResources().getDisplayMetrics().density;
        this.flingFriction = 386.0878f * this.dpi * ViewConfiguration.getScrollFriction();
        this.flywheel = true;
    }

    /**
     * The first argument is the distance and the second the duration in ms, e.g. startScroll(300,
     * 250) targets Y 300 over 250 ms; a duration of 0 makes durationReciprocal infinite.
     */
    public final void startScroll(int startY, int endY) {
        this.mode = 0;
        this.finished = false;
        this.duration = endY;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = 0;
        this.startY = 0;
        this.finalX = 0;
        this.finalY = 0 + startY;
        this.distanceCurrent = 0.0f;
        this.lastPosition = (float) startY;
        this.durationReciprocal = 1.0f / (float) this.duration;
    }

    public final void fling(int startY, int distanceX, int distanceY) {
        if (this.flywheel && !this.finished) {
            // Speed left in the current motion: currentVelocity minus flingFriction times elapsed
            // ms over 2000.
            final float distance = this.currentVelocity - this.flingFriction * (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime) / 2000.0f;
            final float x = this.finalX - this.startX;
            final float y = this.finalY - this.startY;
            final float length = FloatMath.sqrt(x * x + y * y);
            final float vX = x / length * distance;
            final float vY = y / length * distance;
            // The leftover speed is added only along the same direction: its X part must be zero
            // and its Y part must share the sign of distanceY.
            if (Math.signum(0.0f) == Math.signum(vX) && Math.signum(distanceY) == Math.signum(vY)) {
                distanceX = (int) (vX + 0.0f);
                distanceY = (int) (vY + distanceY);
            }
        }
        this.mode = 1;
        this.finished = false;
        final float velocity = FloatMath.sqrt(distanceX * distanceX + distanceY * distanceY);
        this.currentVelocity = velocity;
        // A speed of 2000 gives l = 1, so ln l = 0, giving a duration of 1000 ms and a distance of
        // 800.
        final double l = velocity * FlingScroller.startTension / FlingScroller.maxVelocity;
        this.duration = (int) (1000.0 * Math.exp(Math.log(l) / (FlingScroller.decelerationRatio - 1.0)));
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = 0;
        this.startY = startY;
        // Zero speed takes a unit direction instead of dividing by zero; ln 0 is minus infinity,
        // so duration and distance both become 0 and finalY stays at startY.
        final float x = (velocity == 0.0f) ? 1.0f : (distanceX / velocity);
        final float y = (velocity == 0.0f) ? 1.0f : (distanceY / velocity);
        final int distanceX2 = (int) (FlingScroller.maxVelocity * Math.exp(Math.log(l) * (FlingScroller.decelerationRatio / (FlingScroller.decelerationRatio - 1.0))));
        // These bounds pin X to 0 and keep Y at 0 or above.
        this.maxY = Integer.MAX_VALUE;
        this.maxX = 0;
        this.minY = 0;
        this.minX = 0;
        this.finalX = Math.round(0 + distanceX2 * x);
        this.finalX = Math.min(this.finalX, this.maxX);
        this.finalX = Math.max(this.finalX, this.minX);
        this.finalY = Math.round(distanceX2 * y) + startY;
        this.finalY = Math.min(this.finalY, this.maxY);
        this.finalY = Math.max(this.finalY, this.minY);
    }

    static {
        splinePositions = new float[101];
        // Precompute the spline positions by bisection.
        float xMin = 0.0f;
        for (int i = 0; i <= 100; ++i) {
            final float target = i / 100.0f;
            float xMax = 1.0f;
            float x;
            float coef;
            while (true) {
                x = (xMax - xMin) / 2.0f + xMin;
                coef = 3.0f * x * (1.0f - x);
                final float sum = ((1.0f - x) * FlingScroller.startTension + FlingScroller.endTension * x) * coef + x * x * x;
                if (Math.abs(sum - target) < 1.0E-5) {
                    break;
                }
                if (sum > target) {
                    xMax = x;
                } else {
                    xMin = x;
                }
            }
            FlingScroller.splinePositions[i] = x * x * x + coef;
        }
        // Sets the last entry to exactly 1 in place of the bisection's close value.
        FlingScroller.splinePositions[100] = 1.0f;
        FlingScroller.decelerationRatio = (float) (Math.log(0.75) / Math.log(0.9));
        // Must be set before viscousFluid is first called below.
        FlingScroller.viscousScale = 8.0f;
        // Set to 1 first so viscousFluid(1) returns its raw value, whose reciprocal then makes
        // viscousFluid(1) equal 1.
        viscousNormalize = 1.0f;
        viscousNormalize = 1.0f / viscousFluid(1.0f);
    }

    public static float viscousFluid(final float x) {
        final float scale = FlingScroller.viscousScale * x;
        final float normalize;
        float viscousFluid;
        // At scale 1 the first branch gives 1 - (1 - e^-1), the same value the second branch
        // starts from, so the two pieces join without a jump.
        if (scale < 1.0f) {
            viscousFluid = scale - (1.0f - (float) Math.exp(-scale));
        } else {
            normalize = 0.36787945f;
            viscousFluid = normalize + (1.0f - (float) Math.exp(1.0f - scale)) * (1.0f - normalize);
        }
        return viscousFluid * viscousNormalize;
    }
}
