/*
 * Progress label that draws a rounded progress fill, with a moving shine band across it, behind a
 * centered TextView. setProgress records a target fraction and starts a 2-second animator. On each
 * frame ShimmerUpdateListener moves shineOffset, eases progress from baseProgress toward
 * targetProgress and invalidates the view. dispatchDraw traces the rounded outline of the filled
 * width into clipPath and paints it with maskPaint on an offscreen layer. It then draws the
 * gradient band with SRC_IN so the band appears only over the fill, and draws the text last. reset
 * stops the animation and hides the fill, and setBackgroundColor sets the fill color rather than
 * the view background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ShimmerTextView extends FrameLayout {
    public ShimmerTextView(Context context) {
        super(context);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Paint shinePaint;
    private Paint maskPaint;

    ValueAnimatorCompat animator;

    private Matrix shaderMatrix;
    /**
     * Left edge of the shine band in pixels; -120, minus the band width, places it fully past the
     * left edge.
     */
    float shineOffset;
    float shineWidth;
    public TextView textView;

    /**
     * Pixels the band moves per frame; ShimmerUpdateListener sets it to a 150th of the width while
     * it is still zero.
     */
    float stepSize;
    /**
     * Fill fraction, at most 1, that progress eases toward.
     */
    float targetProgress;
    /**
     * Progress value at the start of the current easing run.
     */
    float baseProgress;
    public float progress;
    /**
     * Animator value of the last handled frame; frames within 0.001 of it are skipped.
     */
    float lastFraction;
    /**
     * Easing fraction of the last frame, capped at 1.
     */
    float currentFraction;

    Interpolator interpolator;

    private Paint layerPaint;
    private Path clipPath;
    private float cornerRadius;

    /**
     * Set by setProgress so the next frame starts a new easing run from the current progress.
     */
    boolean started;
    /**
     * Animator value at which the current easing run began.
     */
    float startFraction;
    int viewWidth;
    /**
     * Gates all custom drawing in dispatchDraw.
     */
    private boolean animating;
    /**
     * Cleared by reset; while it is false, the listener cancels the animator once the band has
     * wrapped back to the left edge and progress equals the target.
     */
    public boolean active;

    private void init() {
        stepSize = 0.0F;
        targetProgress = 0.0F;
        baseProgress = 0.0F;
        progress = 0.0F;
        shineOffset = -120.0F;
        shineWidth = 120.0F;
        animating = false;
        active = false;
        textView = new TextView(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        textView.setTextSize(13.0F);
        textView.setTextColor(getContext().getResources().getColor(R.color.tab_text_normal));
        addView(textView, layoutParams);
        layerPaint = new Paint();
        shinePaint = new Paint();
        // SRC_IN keeps the band's pixels only where the layer already holds the mask.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        shinePaint.setXfermode(xfermode);
        // The gradient spans shineWidth pixels, and the shader matrix later slides it by
        // shineOffset.
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, shineWidth, 0.0F, this.getContext().getResources().getColor(R.color.tab_text_success), this.getContext().getResources().getColor(R.color.tab_text_success_shine), Shader.TileMode.MIRROR);
        shinePaint.setShader(gradient);
        this.maskPaint = new Paint();
        this.maskPaint.setAntiAlias(true);
        this.shaderMatrix = new Matrix();
        animator = ValueAnimatorCompat.ofFloat(0.0F, 1.0F);
        animator.repeatCount = -1;
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2000L);
        animator.addUpdateListener(new ShimmerUpdateListener(this));
        interpolator = new LinearInterpolator();
        cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.corner_radius_progress_button);
        clipPath = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.animating) {
            this.shaderMatrix.reset();
            int measuredHeight = getMeasuredHeight();
            this.viewWidth = getMeasuredWidth();
            Path path = this.clipPath;
            // Example: progress 0.5 on a 200-pixel view fills 100 pixels.
            float fillWidth = this.progress * this.viewWidth;
            path.reset();
            // Rounded outline of the filled part; the ends follow the corner arcs when the fill reaches them
            if (fillWidth > this.viewWidth - this.cornerRadius) {
                // Example with width 200, radius 10 and fill 195: (195 - 200 + 10) / 10 = 0.5 and
                // acos gives 60 degrees, so each right arc sweeps 30 degrees and ends at x = 195.
                float angle = (float) (Math.acos((fillWidth - this.viewWidth + this.cornerRadius) / this.cornerRadius) * 180.0D / 3.141592653589793D);
                path.moveTo(this.cornerRadius, 0.0F);
                path.lineTo(this.viewWidth - this.cornerRadius, 0.0F);
                path.arcTo(new RectF(this.viewWidth - this.cornerRadius * 2.0F, 0.0F, this.viewWidth, this.cornerRadius * 2.0F), -90.0F, 90.0F - angle);
                path.lineTo(fillWidth, measuredHeight - this.cornerRadius);
                path.arcTo(new RectF(this.viewWidth - this.cornerRadius * 2.0F, measuredHeight - this.cornerRadius * 2.0F, this.viewWidth, measuredHeight), angle, 90.0F - angle);
                path.lineTo(this.cornerRadius, measuredHeight);
                path.arcTo(new RectF(0.0F, measuredHeight - this.cornerRadius * 2.0F, this.cornerRadius * 2.0F, measuredHeight), 90.0F, 90.0F);
                path.lineTo(0.0F, this.cornerRadius);
                path.arcTo(new RectF(0.0F, 0.0F, this.cornerRadius * 2.0F, this.cornerRadius * 2.0F), -90.0F, -90.0F);
            } else if (fillWidth < this.cornerRadius) {
                // Example with radius 10 and fill 5: (10 - 5) / 10 = 0.5 gives 60 degrees, so each
                // left arc sweeps 60 degrees and ends at x = 5.
                float angle = (float) (Math.acos((this.cornerRadius - fillWidth) / this.cornerRadius) * 180.0D / 3.141592653589793D);
                path.moveTo(0.0F, -this.cornerRadius);
                path.arcTo(new RectF(0.0F, 0.0F, this.cornerRadius * 2.0F, this.cornerRadius * 2.0F), -180.0F, angle);
                path.lineTo(fillWidth, (float) (measuredHeight - this.cornerRadius * (1.0D - Math.sin(Math.toRadians(angle)))));
                path.arcTo(new RectF(0.0F, measuredHeight - this.cornerRadius * 2.0F, this.cornerRadius * 2.0F, measuredHeight), 180.0F - angle, angle);
                path.lineTo(0.0F, -this.cornerRadius);
            } else {
                // Between the two corners the right edge of the fill is a straight vertical line
                // at fillWidth.
                path.moveTo(this.cornerRadius, 0.0F);
                path.lineTo(fillWidth, 0.0F);
                path.lineTo(fillWidth, measuredHeight);
                path.lineTo(this.cornerRadius, measuredHeight);
                path.arcTo(new RectF(0.0F, measuredHeight - this.cornerRadius * 2.0F, this.cornerRadius * 2.0F, measuredHeight), 90.0F, 90.0F);
                path.lineTo(0.0F, this.cornerRadius);
                path.arcTo(new RectF(0.0F, 0.0F, this.cornerRadius * 2.0F, this.cornerRadius * 2.0F), -90.0F, -90.0F);
            }
            path.close();
            // Translating the shader by shineOffset moves the gradient along with the band
            // rectangle drawn below.
            this.shaderMatrix.postTranslate(this.shineOffset, 0.0F);
            this.shinePaint.getShader().setLocalMatrix(this.shaderMatrix);
            // The offscreen layer makes SRC_IN composite against the mask alone, not against
            // whatever lies beneath.
            int saveCount = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), this.layerPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawPath(this.clipPath, this.maskPaint);
            // The shine band is drawn only where it overlaps the filled outline
            canvas.drawRect(this.shineOffset, 0.0F, Math.min(this.shineOffset + this.shineWidth, this.progress * this.viewWidth), measuredHeight, this.shinePaint);
            canvas.restoreToCount(saveCount);
        }
        // Children are drawn after the fill and the shine, so the label sits on top.
        super.dispatchDraw(canvas);
    }

    public final void reset() {
        // Clearing animating hides the fill on the next draw; the progress fields are kept, so a
        // later setProgress continues from them.
        this.active = false;
        this.animating = false;
        this.shineOffset = -120.0F;
        this.animator.cancel();
    }

    public void setProgress(float value, boolean immediate) {
        this.started = true;
        this.active = true;
        // Values above 1 are capped at 1; negative values pass through unchanged.
        this.targetProgress = value < 1.0F ? value : 1.0F;
        // A decrease or an immediate update jumps straight to the target; an increase is eased by
        // the listener.
        if ((this.targetProgress < this.progress) || (immediate)) {
            this.progress = this.targetProgress;
            this.baseProgress = this.targetProgress;
        }
        // The animator starts only for a positive value and only when it is not already running; a
        // zero value updates the target without starting it.
        if ((!this.animator.isRunning()) && (value > 0.0F)) {
            this.animating = true;
            this.active = true;
            this.animator.start();
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Creates the paint if init has not done so yet.
        if (this.maskPaint == null) {
            this.maskPaint = new Paint();
        }
        this.maskPaint.setColor(color);
    }

    /**
     * Called by ShimmerUpdateListener with each new progress value; the body is empty so a
     * subclass can override it.
     */
    public void onProgressChanged(float value) {
    }

    public final void setText(CharSequence text) {
        this.textView.setText(text);
    }
}
