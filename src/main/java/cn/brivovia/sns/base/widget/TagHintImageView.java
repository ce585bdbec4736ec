/*
 * Draws a filled circular badge over the lower right corner of the image while showBiggieTag is
 * set.
 */
package cn.brivovia.sns.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * An avatar that marks a "biggie" (a recognised player) with a badge at its lower right corner.
 */
public class TagHintImageView extends NGImageView {
    public boolean showBiggieTag;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TagHintImageView(Context context) {
        this(context, null);
    }

    public TagHintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(0xFFF96E00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image so it sits on top; the radius is an eighth of the shorter side and
        // the circle touches the right and bottom edges, so an 80 by 80 view gets radius 10
        // centred at 70, 70.
        if (showBiggieTag) {
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, getHeight() - radius, radius, badgePaint);
        }
    }
}
