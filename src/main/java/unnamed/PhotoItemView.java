/*
 * Draws a photo tile with rounded corners. onDraw clips the canvas to a rounded rect of the view's
 * size, lets the image view draw the photo, and then, when showLabel is set and the label has
 * text, draws a dark band and the centred label inside that clip. The border is drawn after the
 * clip is undone. The paint sizes are set once in the constructor from the screen density.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

/**
 * One photo tile of a home page: the photo clipped to rounded corners (cornerRadius, in dp), an
 * optional thin border, and, when showLabel is set, the label on a dark band at the bottom (the
 * cover photo's "cover" mark).
 */
public class PhotoItemView extends NGImageView {
    public boolean showLabel;
    public String label;
    public int cornerRadius = 6;
    public boolean showBorder = true;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public PhotoItemView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        // The sizes are converted from dp to pixels: text 12 dp and a stroke 1 dp wide. At density
        // 2 these are 24 px and 2 px.
        float density = context.getResources().getDisplayMetrics().density;
        // The band is partly transparent black, so the photo shows through under the label.
        bandPaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffdddddd);
        borderPaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cornerRadius is in dp. At 6 dp and density 2, the corners get a 12 px radius.
        float radius = cornerRadius * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int saved = canvas.save();
        // The photo, band and label are all drawn under this clip, so the band's bottom corners
        // are rounded as well.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        if (showLabel && !TextUtils.isEmpty(label)) {
            // At density 2 the 24 px text gives a band 43.2 px high.
            float bandHeight = textPaint.getTextSize() * 1.8f;
            canvas.drawRect(0, getHeight() - bandHeight, getWidth(), getHeight(), bandPaint);
            // Because ascent is negative, subtracting the average of descent and ascent from the
            // band's centre line puts the text's visual middle on that line.
            float baseline = getHeight() - bandHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(label, getWidth() / 2f, baseline, textPaint);
        }
        // Restored before the border so the rounded stroke is not clipped by the same path.
        canvas.restoreToCount(saved);
        if (showBorder) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
