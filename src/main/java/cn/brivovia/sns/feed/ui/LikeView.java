/*
 * Draws a single heart path and animates it through two exclusive flags: liking plays scale steps
 * from likeFrames, and unliking fades a red fill off a grey outline. The start methods set this
 * state and post message 0 to LikeAnimHandler, which reaches the frames, alpha and flags through
 * the static accessors. onDraw checks liking, then unliking, then checked.
 */
package cn.brivovia.sns.feed.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import unnamed.LikeAnimHandler;

/**
 * The like heart of a topic: red and filled when liked, grey outlined otherwise. Liking makes the
 * heart swell and settle (a few frames 30 ms apart, see LikeAnimHandler); unliking fades the red
 * heart out.
 */
public class LikeView extends View {
    static final int LIKED_COLOR = 0xffff5a5a;
    static final int UNLIKED_COLOR = 0xff999999;
    /** Scale steps in percent, shown last entry first; -99 marks a step already shown. */
    static final int[] LIKE_STEPS = {100, 110, 125, 140, 125, 100, 80, 60};

    private boolean checked;
    private boolean liking;
    private boolean unliking;
    private int unlikeAlpha;
    private final int[] likeFrames = new int[LIKE_STEPS.length];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private final LikeAnimHandler handler = new LikeAnimHandler(this);

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isLiking(LikeView view) {
        return view.liking;
    }

    public static int[] getLikeFrames(LikeView view) {
        return view.likeFrames;
    }

    /** Moves every step one place toward the end; the first place becomes shown (-99). */
    public static void advanceFrames(int[] frames) {
        // Shifting right makes the last slot show the previous step: starting from LIKE_STEPS it
        // reads 60, 80, 100, 125, 140, 125, 110, 100, and after eight shifts every slot is -99.
        System.arraycopy(frames, 0, frames, 1, frames.length - 1);
        frames[0] = -99;
    }

    public static void finishLiking(LikeView view) {
        view.liking = false;
    }

    public static boolean isUnliking(LikeView view) {
        return view.unliking;
    }

    public static void increaseUnlikeAlpha(LikeView view) {
        // From 0 this takes eight calls (32, 64, up to 224, then 255) to reach 255, where the red
        // fill in onDraw becomes fully transparent.
        view.unlikeAlpha = Math.min(255, view.unlikeAlpha + 32);
    }

    public static int getUnlikeAlpha(LikeView view) {
        return view.unlikeAlpha;
    }

    public static void finishUnliking(LikeView view) {
        view.unliking = false;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isAnimating() {
        return liking || unliking;
    }

    /**
     * Clears unliking so only one animation runs at a time; checked is left unchanged.
     */
    public void startLikeAnimation() {
        System.arraycopy(LIKE_STEPS, 0, likeFrames, 0, LIKE_STEPS.length);
        unliking = false;
        liking = true;
        handler.sendEmptyMessage(0);
    }

    public void startUnlikeAnimation() {
        liking = false;
        unlikeAlpha = 0;
        unliking = true;
        handler.sendEmptyMessage(0);
    }

    private void drawHeart(Canvas canvas, float scale, boolean filled, int color, int alpha) {
        // Scales around the view's center: scale 0.5 on a 100 px view gives a 50 px heart starting
        // at 25 px.
        float w = getWidth() * scale;
        float h = getHeight() * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        heart.reset();
        heart.moveTo(left + w / 2f, top + h * 0.9f);
        heart.cubicTo(left - w * 0.1f, top + h * 0.45f, left + w * 0.2f, top - h * 0.1f, left + w / 2f, top + h * 0.25f);
        heart.cubicTo(left + w * 0.8f, top - h * 0.1f, left + w * 1.1f, top + h * 0.45f, left + w / 2f, top + h * 0.9f);
        heart.close();
        paint.setColor(color);
        // This must follow setColor, which also sets alpha from the color's own value.
        paint.setAlpha(alpha);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        canvas.drawPath(heart, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (liking) {
            // 140 is full size, so 60 draws at about 0.43 and 100 at about 0.71; a -99 slot draws
            // at full size.
            int step = likeFrames[likeFrames.length - 1];
            drawHeart(canvas, step > 0 ? step / 140f : 1f, true, LIKED_COLOR, 255);
        } else if (unliking) {
            // The grey outline stays beneath the red fill, whose opacity is 255 minus unlikeAlpha.
            drawHeart(canvas, 1f, false, UNLIKED_COLOR, 255);
            drawHeart(canvas, 1f, true, LIKED_COLOR, 255 - unlikeAlpha);
        } else if (checked) {
            drawHeart(canvas, 1f, true, LIKED_COLOR, 255);
        } else {
            drawHeart(canvas, 1f, false, UNLIKED_COLOR, 255);
        }
    }
}
