/*
 * Adds three full-size circular child views, each driven by its own 0-to-1 animator that grows the
 * ring and fades it on every frame. startRippleAnimation makes the rings visible and starts the
 * animators a third of DURATION apart, so the rings follow one another. Each animator also gets a
 * RippleRestartListener bound to this view. setRippleColor repaints every ring at once.
 */
package cn.brivovia.floating.window.im.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.RippleAnimator;
import unnamed.RippleRestartListener;
import unnamed.ValueAnimatorCompat;

/**
 * Three rings that grow from the centre and fade out one after another, again and again, in the
 * ripple colour (shown around the floating icon while a voice message is recorded).
 */
public class RippleBackground extends RelativeLayout {

    private static final long DURATION = 1500L;
    /**
     * rings[i] and animators[i] belong together by index.
     */
    private final View[] rings = new View[3];
    private final ValueAnimatorCompat[] animators = new ValueAnimatorCompat[3];
    private int rippleColor = 0x66ffffff;

    public RippleBackground(Context context) {
        super(context);
        init();
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        RippleAnimator.AnimatorListener[] restarts = new RippleAnimator.AnimatorListener[] {
                new RippleRestartListener(this), new RippleRestartListener(this), new RippleRestartListener(this)};
        for (int i = 0; i < rings.length; i++) {
            final View ring = new View(getContext());
            // The ring fills the layout, so scale 1 means a circle as large as this view.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(ring, params);
            // Kept hidden until startRippleAnimation shows it.
            ring.setVisibility(INVISIBLE);
            rings[i] = ring;
            ValueAnimatorCompat animator = ValueAnimatorCompat.ofFloat(0f, 1f).setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimatorCompat.UpdateListener() {
                @Override
                public void onUpdate(ValueAnimatorCompat animation) {
                    // Over 1500 ms the value goes from 0 to 1. At 0.5 the ring is half size and
                    // half transparent; at 1 it is full size and fully transparent.
                    float value = (Float) animation.getAnimatedValue();
                    ring.setScaleX(value);
                    ring.setScaleY(value);
                    ring.setAlpha(1f - value);
                }
            });
            animator.addListener(restarts[i]);
            animators[i] = animator;
        }
        // Runs after the loop because applyColor goes through rings, which are null before it.
        applyColor();
    }

    public void setRippleColor(int color) {
        rippleColor = color;
        applyColor();
    }

    private void applyColor() {
        for (View ring : rings) {
            // Each ring gets its own oval drawable in the current rippleColor.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(rippleColor);
            ring.setBackground(circle);
        }
    }

    /** Starts the rings, each a third of the period after the one before. */
    public void startRippleAnimation() {
        for (int i = 0; i < rings.length; i++) {
            final int index = i;
            rings[i].setVisibility(VISIBLE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animators[index].start();
                }
            }, i * DURATION / rings.length);
        }
    }
}
