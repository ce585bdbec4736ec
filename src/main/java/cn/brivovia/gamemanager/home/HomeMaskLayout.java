/*
 * Shows a guide overlay that cuts a circle out over a target view and rings it with a dotted arc.
 * It also adds a spinning progress bar and a hint image chosen by where the target sits across the
 * screen. showMask lets the superclass fill targetRect, works out the circle radius from the
 * rect's height, and adds the two child views when they are missing; drawTarget and drawOverlay
 * then read targetRect and radius. dismissMask removes the children and clears their references,
 * so the next showMask builds them again. Touches inside the circle fall through to the view
 * below, and the mask consumes all others.
 */
package cn.brivovia.gamemanager.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.R;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.MaskFrameLayout;

import unnamed.StartupHelper;
import unnamed.ToastUtil3;

public class HomeMaskLayout extends MaskFrameLayout {
    /**
     * When true, a tap inside the highlighted circle also closes the mask and reports code 1 to
     * the dismiss listener.
     */
    public boolean dismissOnTouch = false;

    public LayoutInflater inflater;
    public ProgressBar progressBar;
    public NGImageView imageView;
    /**
     * White anti-aliased brush used only for the arc dots in drawOverlay; drawTarget draws with
     * the paint it is given.
     */
    private Paint paint;
    private float radius;
    /**
     * Set by showMask when the target rect has zero width, in which case the mask is dismissed at
     * once.
     */
    public boolean noTarget = false;

    public HomeMaskLayout(Context context) {
        super(context);
        initColor();
    }

    public HomeMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColor();
    }

    public HomeMaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initColor();
    }

    private void initColor() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        inflater = LayoutInflater.from(getContext());
    }

    /**
     * 点击点落在目标圆形区域内时不消费事件, 交给下一个View处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test against the circle centred at (targetRect.centerX(), targetRect.top + radius);
        // returning false leaves the event unconsumed, so the view underneath receives the tap.
        if (targetRect != null && targetRect.width() > 0 && radius > 0 &&
                (float) Math.sqrt((event.getX() - targetRect.centerX()) * (event.getX() - targetRect.centerX()) +
                        (event.getY() - targetRect.top - radius) * (event.getY() - targetRect.top - radius)) <= radius) {
            if (dismissOnTouch) {
                dismissMask();
                if (dismissListener != null) {
                    dismissListener.onDismiss(1);
                }
            }
            return false;
        }
        // Consumes every touch outside the circle, so the rest of the screen is blocked while the
        // mask shows.
        return true;
    }

    @Override
    public final void showMask(View target) {
        setVisibility(View.VISIBLE);
        super.showMask(target);
        noTarget = targetRect.width() == 0 ? true : false;
        if (!noTarget) {
            // Sized so the circle's top meets targetRect.top and the rect's bottom lies level with
            // the arc end at 50 degrees below centre, so height = r + r·sin50°. For a height of
            // 177 px, r = 177 / 1.766 ≈ 100.2.
            radius = (float) (targetRect.height() / (1 + Math.sin(Math.toRadians(50))));

            FrameLayout.LayoutParams progressBarParams = new FrameLayout
                    .LayoutParams(
                    BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.home_mask_tips_height),
                    BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.home_mask_tips_width)
            );
            progressBarParams.gravity = Gravity.BOTTOM;
            // The left margin puts the bar's left edge at the target's horizontal centre.
            progressBarParams.leftMargin = (targetRect.left + targetRect.right) / 2;
            if (progressBar == null) {
                progressBar = new ProgressBar(getContext());
                progressBar.setIndeterminateDrawable(BrivoViaClientApplication.getInstance().getResources().getDrawable(R.drawable.progress_bar_round_bg));
                progressBar.setIndeterminate(true);
                addView(progressBar, progressBarParams);
            }
            // Reapplied on every call so that a reused bar follows a target that has moved.
            progressBar.setLayoutParams(progressBarParams);

            if (imageView == null) {
                imageView = new NGImageView(getContext());
                FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                imageViewParams.bottomMargin = BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.home_tips_text_bottom_margin);
                addView(imageView, imageViewParams);
            }

            if (targetRect.width() > 0) {
                int width = ToastUtil3.getScreenWidth(BrivoViaClientApplication.getInstance());
                // The screen is split into quarters by the target's centre. With a width of 1080,
                // a centre in (270, 540) gives the game hint, (540, 810) a discover hint picked by
                // startup mode, and (810, 1080) the mine hint. Centres in the first quarter or
                // exactly on a boundary leave the image unchanged.
                if (targetRect.centerX() > width / 4 && targetRect.centerX() < 2 * width / 4) {
                    imageView.setImageResource(R.drawable.home_mask_game);
                } else if (targetRect.centerX() > 2 * width / 4 && targetRect.centerX() < 3 * width / 4) {
                    StartupHelper.getInstance();
                    if (StartupHelper.getMode() == 1) {
                        imageView.setImageResource(R.drawable.home_mask_discover_user);
                    } else {
                        imageView.setImageResource(R.drawable.home_mask_discover_game);
                    }
                } else if (targetRect.centerX() > 3 * width / 4 && targetRect.centerX() < width) {
                    imageView.setImageResource(R.drawable.home_mask_mine);
                }
            }
        } else {
            dismissMask();
        }
    }

    @Override
    public final void dismissMask() {
        // Children are removed first and their references nulled, so the next showMask creates new
        // views instead of reusing removed ones.
        removeAllViews();
        progressBar = null;
        imageView = null;
        super.dismissMask();
    }

    @Override
    public final void drawTarget(Canvas canvas, Paint paint) {
        if (targetRect.width() > 0 && radius > 0) {
            canvas.drawCircle(targetRect.centerX(), targetRect.top + radius, radius, paint);
        }
    }

    @Override
    public final void drawOverlay(Canvas canvas) {
        if (targetRect.width() > 0) {
            float drawProgressBarRadius = radius + BrivoViaClientApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.home_progress_bar_offset);
            // Draws 35 dots of radius 2 px, stepping by 8 degrees from 50 down to -222. With y
            // pointing down, the arc passes over the top and leaves a gap at the bottom between 50
            // and 138 degrees.
            for (int i = 50; i > -230; i = i - 8) {
                canvas.drawCircle(
                        (float) (targetRect.centerX() + drawProgressBarRadius * Math.cos(Math.toRadians(i))),
                        (float) (targetRect.top + radius + drawProgressBarRadius * Math.sin(Math.toRadians(i))),
                        2,
                        this.paint);
            }
        }
    }

}
