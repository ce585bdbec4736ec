/*
 * Wraps one ValueAnimator and re-sends its start, end, cancel and repeat events to listeners of
 * its own interface, and each listener is told about this wrapper rather than the platform
 * Animator. Duration and interpolator are passed straight to the wrapped animator, and start,
 * cancel, isRunning and reset also act on it. Package subclasses supply the ValueAnimator through
 * the constructor.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * An animation that runs over time and tells its listeners when it starts, ends, is cancelled or
 * repeats; it runs on an android.animation.ValueAnimator.
 */
public abstract class RippleAnimator {

    public interface AnimatorListener {
        void onAnimationStart(RippleAnimator animator);

        void onAnimationEnd(RippleAnimator animator);

        void onAnimationCancel(RippleAnimator animator);

        void onAnimationRepeat(RippleAnimator animator);
    }

    final ValueAnimator animator;
    /**
     * Listeners are kept in the order they were added, and a listener added twice is told twice.
     */
    private final List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();
    /**
     * Only stored here; setTarget does not pass it to the ValueAnimator.
     */
    Object target;

    RippleAnimator(ValueAnimator animator) {
        this.animator = animator;
        // One bridge listener, registered once here, serves every listener added later, because
        // each callback reads the list at the moment the event fires.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Looping over a copy lets a listener call addListener from inside its callback
                // without a ConcurrentModificationException; a listener added that way first hears
                // of the next event.
                for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
                    l.onAnimationStart(RippleAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
                    l.onAnimationEnd(RippleAnimator.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
                    l.onAnimationCancel(RippleAnimator.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (AnimatorListener l : new ArrayList<AnimatorListener>(listeners)) {
                    l.onAnimationRepeat(RippleAnimator.this);
                }
            }
        });
    }

    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    /**
     * Returns this so that calls can be chained, as in setDuration(300).start().
     */
    public RippleAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void start() {
        animator.start();
    }

    public void cancel() {
        animator.cancel();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    /** Back to the start, without telling the listeners, so that start() runs it from the beginning again. */
    public void reset() {
        animator.setCurrentPlayTime(0L);
    }
}
