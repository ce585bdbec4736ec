/*
 * Custom-drawn on/off switch built on CheckBox that keeps its own checked flag and thumb position
 * instead of the base class state. The position is the thumb's center in pixels, clamped between
 * half a thumb width and the track width minus half a thumb width. drawX is that center moved to
 * the thumb's left edge for drawing. Drags move the thumb directly, while a quick tap or a release
 * after a drag starts a frame-by-frame slide in AnimationFrame. When the slide reaches an end, a
 * CheckedRunnable posted 10 ms later calls setChecked, which snaps the position and notifies
 * listeners.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class ToggleSwitch extends CheckBox {
    /**
     * Slide speed in dp per second; the constructor converts it to animDistancePx.
     */
    private final float dragRangeDp = 350;
    /**
     * Vertical inset in dp above the track; converted to offsetY.
     */
    private final float densityOffset = 2;
    private final int onAlpha = 0xFF;

    private boolean checked = false;
    /**
     * Side the thumb settles on after a drag. The last ACTION_MOVE sets it from whether the thumb
     * is past the track midpoint.
     */
    private boolean targetChecked;
    private Bitmap onThumb;
    private Bitmap offThumb;

    private float thumbWidth;
    private float maxPosition;
    private float minPosition;
    private float position;

    private Bitmap currentThumb;
    private Bitmap thumbMask;

    private float trackWidth;
    private float trackHeight;
    private Bitmap track;

    private Bitmap pressedThumb;
    private Bitmap overlay;

    private boolean isAnimating;
    private float drawX;

    private float animPosition;
    /**
     * Signed: positive slides toward checked, negative toward unchecked.
     */
    private float animVelocity;
    private float animDistancePx;

    private float downX;
    private float downY;

    private float offsetY;
    private float pressStartPosition;
    private ViewParent parent;
    private Paint paint;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private CompoundButton.OnCheckedChangeListener extraCheckedListener;
    private ClickRunnable clickTask;

    /**
     * Guards against nested notification when a listener calls setChecked from its callback. The
     * nested change still updates state but notifies no one.
     */
    private boolean notifying;
    private int pressTimeout;
    private int touchSlop;

    private int alpha = 0xFF;

    private RectF bounds;
    private PorterDuffXfermode srcInMode;

    public ToggleSwitch(Context context) {
        this(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public ToggleSwitch(Context context,
            AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setColor(0xFFFFFFFF);

        Resources r = context.getResources();

        // To count as a click, a press must end within the pressed-state duration plus the tap
        // timeout and move less than touchSlop on both axes.
        pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        thumbMask = BitmapFactory.decodeResource(r, R.drawable.common_switcher_mask);
        pressedThumb = BitmapFactory.decodeResource(r, R.drawable.common_switcher_on);
        onThumb = BitmapFactory.decodeResource(r, R.drawable.common_switcher_on);
        offThumb = BitmapFactory.decodeResource(r, R.drawable.common_switcher_off);
        overlay = BitmapFactory.decodeResource(r, R.drawable.common_switcher_shadow);
        track = BitmapFactory.decodeResource(r, R.drawable.common_switcher_bar);
        currentThumb = onThumb;

        thumbWidth = pressedThumb.getWidth();
        trackWidth = track.getWidth();
        trackHeight = track.getHeight();

        // Example: a 20 px thumb on a 60 px track gives minPosition 10, maxPosition 50, and a
        // checked threshold of 30.
        minPosition = thumbWidth / 2.0f;
        maxPosition = trackWidth - thumbWidth / 2.0f;

        position = checked ? maxPosition : minPosition;

        drawX = positionToX(position);

        float density = getResources().getDisplayMetrics().density;
        // Rounded to whole pixels: at density 2, 350 dp becomes 700 px and the 2 dp offset becomes
        // 4 px.
        animDistancePx = (int) (dragRangeDp * density + 0.5f);
        offsetY = (int) (densityOffset * density + 0.5f);

        // The drawing layer covers the track shifted down by offsetY.
        bounds = new RectF(0, offsetY, track.getWidth(), track.getHeight() + offsetY);
        srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // When disabled, the layer alpha drops to 127, which onDraw applies to the whole switch.
        alpha = enabled ? onAlpha : onAlpha / 2;
        super.setEnabled(enabled);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }

    private void animateTo(boolean targetState) {
        // Commits the state through a CheckedRunnable posted 10 ms later, so listeners run outside
        // the animation frame.
        postDelayed(new CheckedRunnable(this, targetState), 10L);
    }

    @Override
    public final void setChecked(boolean checked) {
        // Setting the current value again does nothing and fires no listener. A change snaps the
        // thumb to the matching end and redraws before listeners are told.
        if (this.checked != checked) {
            this.checked = checked;

            position = checked ? maxPosition : minPosition;
            drawX = positionToX(position);
            invalidate();
            if (!notifying) {
                notifying = true;
                if (this.checkedListener != null) {
                    this.checkedListener.onCheckedChanged(this, this.checked);
                }
                if (this.extraCheckedListener != null) {
                    this.extraCheckedListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean changeOverChecked = false;
        int actionId = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Distances from the last ACTION_DOWN point; only ACTION_UP uses them.
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);
        switch (actionId) {
            case MotionEvent.ACTION_DOWN: {
                parent = getParent();
                if (parent != null) {
                    // Keeps scrolling parents from taking the gesture while the thumb is dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                currentThumb = pressedThumb;
                // Drag offsets are measured from the end that matches the current state, not from
                // where the finger landed.
                pressStartPosition = checked ? maxPosition : minPosition;
                break;
            }
            case MotionEvent.ACTION_UP: {
                currentThumb = onThumb;

                float pressDuration = event.getEventTime() - event.getDownTime();
                if (deltaY < touchSlop && deltaX < touchSlop && pressDuration < pressTimeout) {
                    if (clickTask == null) {
                        clickTask = new ClickRunnable();
                    }
                    // post fails when the view is not attached to a window, and the click then
                    // runs at once.
                    if (!post(clickTask)) {
                        performClick();
                    }
                } else {
                    // A longer or farther press settles on targetChecked as left by the last move.
                    startAnimation(targetChecked);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                event.getEventTime();
                event.getDownTime();
                // The thumb follows the finger. With checked false, min 10 and downX 100, a move
                // to x 125 puts the center at 35. That is past the midpoint of 30, so
                // targetChecked becomes true.
                position = (event.getX() + pressStartPosition) - downX;
                if (position <= minPosition) {
                    position = minPosition;
                }
                if (position >= maxPosition) {
                    position = maxPosition;
                }
                if (position > (maxPosition - minPosition) / 2 + minPosition) {
                    changeOverChecked = true;
                } else {
                    changeOverChecked = false;
                }
                targetChecked = changeOverChecked;
                drawX = positionToX(position);
                break;
            }
        }
        invalidate();
        // Returns the enabled flag as the consumed result; the handling above runs either way.
        return isEnabled();
    }

    @Override
    public final boolean performClick() {
        // Does not call the superclass, so the checked flag changes only when the slide reaches an
        // end.
        startAnimation(!checked);
        return true;
    }

    private float positionToX(float thumbPosition) {
        return thumbPosition - thumbWidth / 2.0f;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Drawing happens in one layer over bounds, so the alpha from setEnabled and the SRC_IN
        // mask act on the switch's own pixels.
        canvas.saveLayerAlpha(bounds, alpha, 31);
        canvas.drawBitmap(track, 0.0f, offsetY, paint);
        // Under SRC_IN, the mask keeps pixels only where the layer already holds track pixels.
        paint.setXfermode(srcInMode);
        canvas.drawBitmap(thumbMask, drawX, offsetY, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(overlay, 0.0f, offsetY, paint);
        // Past the midpoint the pressed or normal on-thumb is drawn; otherwise the off-thumb is
        // drawn.
        canvas.drawBitmap(position > (maxPosition - minPosition) / 2 + minPosition ? currentThumb : offThumb, drawX, offsetY, paint);
        canvas.restore();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: width is the track width, and height leaves offsetY above and
        // below the track.
        setMeasuredDimension((int) trackWidth, (int) (trackHeight + 2.0f * offsetY));
    }

    private void startAnimation(boolean checked) {
        isAnimating = true;
        // The sign of the velocity sets the direction; the first frame runs at once rather than
        // being posted.
        animVelocity = checked ? animDistancePx : -animDistancePx;
        animPosition = position;
        new AnimationFrame().run();
    }

    final class ClickRunnable
            implements Runnable {
        @Override
        public final void run() {
            performClick();
        }
    }

    final class AnimationFrame
            implements Runnable {
        @Override
        public final void run() {
            if (isAnimating) {
                // Each frame moves 33/1000 of the per-second velocity; at 700 px per second that
                // is 23.1 px.
                animPosition += 33.0f * animVelocity / 1000;
                // Reaching either end stops the slide, clamps the position and commits the
                // matching state through animateTo.
                if (animPosition >= maxPosition) {
                    isAnimating = false;
                    animPosition = maxPosition;
                    animateTo(true);
                } else if (animPosition <= minPosition) {
                    isAnimating = false;
                    animPosition = minPosition;
                    animateTo(false);
                }
                position = animPosition;
                drawX = positionToX(position);
                invalidate();
                // Once isAnimating is false, any later run of this frame does nothing.
                AnimationUtil.requestAnimationFrame(this);
            }
        }
    }
}
