/*
 * Overlay layout for guides. It either dims the layout with maskColor and cuts a clear rectangle
 * over a target view, or places an arrow image next to the target. showMask and showArrow record
 * the target and state, and computeTargetRect turns the target's position into a rectangle in this
 * layout's coordinates. onLayout refreshes that rectangle so the hole or arrow follows layout
 * changes. MaskView draws the dimmed layer, onTouchEvent uses maskState to decide whether a touch
 * closes the overlay, and dismissMask removes the mask, close button and arrow, reporting touch
 * dismissals through DismissListener.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.brivovia.framework.BrivoViaClientApplication;

import unnamed.ArrowDirections;
import unnamed.MaskFrameLayoutPrimaryClickListener;
import unnamed.MaskFrameLayoutSecondaryClickListener;

/**
 * UI遮罩层-帧布局
 */
public class MaskFrameLayout extends FrameLayout {
    /**
     * Values of maskState. The field starts at STATE_MASK_TEACH, so touches are consumed before
     * any target is set.
     */
    private static final byte STATE_MASK_NONE = 0;
    private static final byte STATE_MASK_TEACH = 1;
    private static final byte STATE_ARROW_VISIBLE = 2;
    protected ImageView arrowView;
    /**
     * Fill colour of the dimmed layer, read by MaskView on every draw, so a change applies at the
     * next redraw.
     */
    public int maskColor;
    /**
     * Target bounds in this layout's coordinates, recomputed by computeTargetRect.
     */
    public Rect targetRect;
    public View targetView;
    protected int maskState = STATE_MASK_TEACH;
    public View closeView;
    public MaskView maskView;
    public DismissListener dismissListener;

    public MaskFrameLayout(Context context) {
        super(context);
        // 放入默认值,当子类的值都需要设置时,这个值会被覆盖
        initColor();
    }

    public MaskFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 放入默认值,当子类的值都需要设置时,这个值会被覆盖
        initColor();
    }

    public MaskFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 放入默认值,当子类的值都需要设置时,这个值会被覆盖
        initColor();
    }

    /*
     * 初始化一个默认颜色值
     */
    private void initColor() {
        // Default colour from the application resources; it can be assigned another value
        // afterwards.
        maskColor = BrivoViaClientApplication.getInstance().getResources().getColor(R.color.ng_base_title_color);
    }

    /**
     * A null view hides the whole layout, and a target with zero width dismisses everything
     * instead.
     */
    public final void showArrow(View view, int direction) {
        if (view == null) {
            this.setVisibility(View.GONE);
            return;
        }

        maskState = STATE_ARROW_VISIBLE;

        targetView = view;

        targetRect = computeTargetRect();

        if (targetRect.width() > 0) {

            // The arrow view is created once and reused until dismissMask drops it.
            if (arrowView == null) {
                arrowView = new ImageView(getContext());
                arrowView.setOnClickListener(new MaskFrameLayoutPrimaryClickListener(this));
                addView(arrowView);
            }

            arrowView.setImageResource(R.drawable.ic_arrow);
            View arrow = arrowView;

            if (arrow != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);

                final int marginValue = 0;

                // Measuring with 0 specs (UNSPECIFIED) gives the image's natural size for the
                // margin maths.
                arrow.measure(0, 0);

                // Each direction places the arrow just outside the target on one axis and zeroes
                // the other margin. For LEFT, a target left of 200 and arrow width of 40 give
                // leftMargin 160; for BOTTOM, a target bottom of 250 gives topMargin 250. An
                // unmatched direction leaves both margins at 0.
                if (direction == ArrowDirections.ArrowDirection.LEFT) {
                    params.leftMargin = targetRect.left - arrow.getMeasuredWidth() + marginValue;
                    params.topMargin = 0;
                } else if (direction == ArrowDirections.ArrowDirection.TOP) {
                    params.topMargin = targetRect.top - arrow.getMeasuredHeight() + marginValue;
                    params.leftMargin = 0;
                } else if (direction == ArrowDirections.ArrowDirection.RIGHT) {
                    params.leftMargin = targetRect.right + marginValue;
                    params.topMargin = 0;
                } else if (direction == ArrowDirections.ArrowDirection.BOTTOM) {
                    params.topMargin = targetRect.bottom + marginValue;
                    params.leftMargin = 0;
                }

                params.gravity = Gravity.CENTER_HORIZONTAL;

                arrow.setLayoutParams(params);
            }
        } else {
            this.dismissMask();
        }
    }


    /**
     * Unlike showArrow, this accepts a null view, which gives an empty target rectangle, so the
     * whole layout stays dimmed.
     */
    public void showMask(View view) {

        maskState = STATE_MASK_TEACH;

        targetView = view;

        targetRect = computeTargetRect();

        // The mask view is added once at full size and raised above existing children; later calls
        // only invalidate it to redraw the new hole.
        if (maskView == null) {
            maskView = new MaskView(getContext());

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);

            this.addView(maskView, params);

            maskView.bringToFront();
        }

        maskView.invalidate();

        if (closeView == null && closeView == null) {
            // The close button is added once at the top right, sized and inset from dimension
            // resources.
            closeView = new View(getContext());

            closeView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.base_small_x));

            closeView.setOnClickListener(new MaskFrameLayoutSecondaryClickListener(this));

            int iconSize = BrivoViaClientApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.ng_small_icon_size);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);

            params.gravity = Gravity.TOP | Gravity.RIGHT;

            params.topMargin = BrivoViaClientApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.ng_border_margin);
            params.rightMargin = BrivoViaClientApplication.getInstance().getResources()
                    .getDimensionPixelSize(R.dimen.ng_border_margin);

            this.addView(closeView, params);
        }

    }

    /**
     * Horizontal bounds use the target's left and right within its own parent, while the vertical
     * bounds come from the difference of window locations. For example, a target at window y 300,
     * this layout at window y 100 and a measured height of 50 give top 200 and bottom 250.
     */
    private Rect computeTargetRect() {

        Rect rect = null;

        if (targetView == null) {
            rect = new Rect(0, 0, 0, 0);
        } else {

            int[] integers = new int[2];
            targetView.getLocationInWindow(integers);

            int[] layoutInteger = new int[2];
            this.getLocationInWindow(layoutInteger);

            rect = new Rect(targetView.getLeft(), integers[1] - layoutInteger[1], targetView.getRight(),
                    integers[1] - layoutInteger[1] + targetView.getMeasuredHeight());

        }
        return rect;
    }


    /**
     * Each created child is removed and its field cleared, so the next show call builds it again.
     * The layout hides only when no children at all remain.
     */
    public void dismissMask() {
        if (maskView != null) {
            this.removeView(maskView);
            maskView = null;
        }

        if (closeView != null) {
            this.removeView(closeView);
            closeView = null;
        }

        if (arrowView != null) {
            this.removeView(arrowView);
            arrowView = null;
        }

        if (this.getChildCount() == 0) {
            this.setVisibility(View.GONE);
        }

        maskState = STATE_MASK_NONE;
    }


    /**
     * Full-size view that draws the dim layer with a transparent hole over targetRect.
     */
    public final class MaskView extends View {
        private Paint maskPaint = null;
        private Paint clearPaint = null;
        private Paint layerPaint = null;

        public MaskView(Context context) {
            super(context);

            // CLEAR mode erases pixels to transparent wherever clearPaint draws.
            PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

            clearPaint = new Paint();
            layerPaint = new Paint();

            clearPaint.setColor(0x00ffffff);
            clearPaint.setAlpha(0);
            clearPaint.setAntiAlias(true);
            clearPaint.setXfermode(mode);

            maskPaint = new Paint();
            maskPaint.setColor(maskColor);

            this.setWillNotDraw(false);
        }

        @Override
        protected final void onDraw(Canvas canvas) {
            // Drawing into an offscreen layer limits the CLEAR erase to this layer's own dim fill;
            // restoring composites the layer, hole included, onto the canvas.
            int layerId = canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);

            canvas.drawColor(maskColor);

            drawTarget(canvas, clearPaint);

            canvas.restoreToCount(layerId);

            // Drawn after the layer is restored, so overlay content is not erased by the hole.
            drawOverlay(canvas);
        }
    }

    /**
     * Draws targetRect with the given paint; with clearPaint this cuts the hole. It is public and
     * overridable, so subclasses can change the hole's shape.
     */
    public void drawTarget(Canvas canvas, Paint targetPaint) {

        if (targetRect != null) {
            canvas.drawRect(targetRect, targetPaint);
        }

    }

    public interface DismissListener {
        public void onDismiss(int state);
    }

    /**
     * Empty hook for subclasses to draw on top of the mask.
     */
    public void drawOverlay(Canvas canvas) {

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        // Recomputed before children are laid out, so the next draw and touch tests use the
        // target's current position.
        targetRect = computeTargetRect();

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * In the arrow state, any touch dismisses and returns false. In the teach state, a touch
     * inside targetRect dismisses and returns false, while one outside is consumed. The listener
     * receives the state that was active. Event coordinates are relative to this view, the same
     * frame as targetRect.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean consume = false;

        switch (maskState) {
            case STATE_ARROW_VISIBLE:
                dismissMask();

                if (dismissListener != null) {
                    dismissListener.onDismiss(STATE_ARROW_VISIBLE);
                }

                break;
            case STATE_MASK_TEACH:
                // A null or empty rectangle contains no point, so every touch is consumed.
                if (targetRect == null
                        || targetRect.contains((int) event.getX(), (int) event.getY()) == false) {
                    consume = true;
                } else {
                    dismissMask();

                    if (dismissListener != null) {
                        dismissListener.onDismiss(STATE_MASK_TEACH);
                    }
                }
                break;
            // STATE_MASK_NONE leaves touches unconsumed.
            default:
                break;
        }

        return consume;
    }

}
