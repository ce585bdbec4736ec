/*
 * Per-frame driver for ShimmerTextView: each animator update moves the shine band, recomputes the
 * eased progress and invalidates the view. It reads and writes the view's package-private fields
 * directly.
 */
package unnamed;

final class ShimmerUpdateListener implements ValueAnimatorCompat.UpdateListener {
    final ShimmerTextView target;

    ShimmerUpdateListener(ShimmerTextView shimmerTextView) {
        this.target = shimmerTextView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimatorCompat animator) {
        float fraction = ((Float) animator.getAnimatedValue()).floatValue();
        // The width and step are filled in on demand because the view may not be measured yet when
        // the animator starts; until it is, frames are skipped.
        if (target.viewWidth == 0) {
            target.viewWidth = target.getMeasuredWidth();
        }
        if (target.stepSize == 0.0F) {
            target.stepSize = ((float) target.viewWidth * 1.0F / 150.0F);
        }
        if ((Math.abs(fraction - target.lastFraction) <= 0.001F) || (target.viewWidth <= 0)) {
            return;
        }
        target.lastFraction = fraction;
        // Move the shine band and wrap it around once it leaves the right edge
        target.shineOffset += target.stepSize;
        // Example with width 300 and band 120: an offset of 298 gives (298 + 120) % 420 - 120 =
        // 298, while 301 gives 421 % 420 - 120 = -119, which puts the band back at the left.
        target.shineOffset = (-target.shineWidth + (target.shineOffset + target.shineWidth) % (target.viewWidth + target.shineWidth));
        if ((!target.active) && (target.shineOffset + target.shineWidth <= target.stepSize) && (target.progress == target.targetProgress)) {
            target.animator.cancel();
            target.shineOffset = (-target.shineWidth);
        }
        if (target.started) {
            target.startFraction = fraction;
            target.baseProgress = target.progress;
        }
        float elapsed = fraction - target.startFraction;
        // Example: a run that began at 0.8 and is now at 0.3 gives elapsed = 1 - 0.5 = 0.5.
        if (fraction < target.startFraction) {
            elapsed = 1.0F - (target.startFraction - fraction);
        }
        float clamped = elapsed;
        if (clamped > 1.0F) {
            clamped = 1.0F;
        }
        // A drop in elapsed means the animator has gone a full cycle past the run's start, so the
        // run is treated as complete.
        if ((!target.started) && (clamped - target.currentFraction < 0.0F)) {
            clamped = 1.0F;
        }
        if (target.started) {
            target.started = false;
        }
        target.currentFraction = clamped;
        // Example: base 0.2, target 0.6 and fraction 0.5 give 0.2 + 0.4 × 0.5 = 0.4.
        target.progress = (target.baseProgress + (target.targetProgress - target.baseProgress) * target.interpolator.getInterpolation(clamped));
        target.onProgressChanged(target.progress);
        target.invalidate();
    }
}
