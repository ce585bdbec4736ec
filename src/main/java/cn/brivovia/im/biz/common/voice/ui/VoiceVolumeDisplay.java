/*
 * Draws seven bars stacked from the bottom, each wider than the one below, and lights as many as
 * the current volume needs. setVolume clamps the value and either sets it at once or animates from
 * the shown value over 100 ms, redrawing on each frame.
 */
package cn.brivovia.im.biz.common.voice.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The volume meter of the voice record panel: a column of bars, lit from the bottom in proportion
 * to the recorder's volume (0 to 100). With animate, the meter moves to the new volume.
 */
public class VoiceVolumeDisplay extends View {

    private static final int BAR_COUNT = 7;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The volume shown now, 0 to 100. */
    int volume;
    private ValueAnimator animator;

    public VoiceVolumeDisplay(Context context) {
        super(context);
    }

    public VoiceVolumeDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVolume(int newVolume, boolean animate) {
        // Out-of-range input is clamped: 150 becomes 100, -5 becomes 0.
        newVolume = Math.max(0, Math.min(100, newVolume));
        if (animator != null) {
            // A running animation is cancelled first so only one animator writes volume; the new
            // one starts from wherever the old one stopped.
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            volume = newVolume;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofInt(volume, newVolume);
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                volume = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rounds up so any nonzero volume lights a bar: 1 gives (7+99)/100 = 1, 50 gives
        // (350+99)/100 = 4, 100 gives 7.
        int lit = (volume * BAR_COUNT + 99) / 100;
        // The height holds fourteen slots: each bar fills one, with an empty slot above it.
        float barHeight = getHeight() / (BAR_COUNT * 2f);
        for (int i = 0; i < BAR_COUNT; i++) {
            paint.setColor(i < lit ? Color.WHITE : Color.argb(0x40, 0xFF, 0xFF, 0xFF));
            float bottom = getHeight() - i * barHeight * 2;
            float width = getWidth() * (i + 1) / (float) BAR_COUNT;
            canvas.drawRect(0, bottom - barHeight, width, bottom, paint);
        }
    }
}
