/*
 * Draws a bitmap into a new ARGB_8888 bitmap the size of the target view, masked to a circle with
 * an optional border ring, and hands that copy to the target. The source's centered square is
 * stretched over the whole view and then kept only inside a circle drawn first, using SRC_IN. The
 * no-argument constructor recomputes the radius from the view size on every call; the
 * three-argument one keeps its fixed radius.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public final class CircleBitmapDisplayer implements DisplayCallback {

    /** 裁剪圆的半径 */
    private float radius;

    /** 边框宽度,默认为0 */
    private float borderWidth = 0f;

    /** 边框颜色，默认为黑色 */
    private int borderColor = Color.BLACK;

    /**
     * True only from the no-argument constructor, which leaves the border width at zero.
     */
    private boolean cropToCircle = false;

    //默认将圆心居中
    private boolean centerInView = true;


    /**
     * Overwritten with the view center on each display call while centerInView is set.
     */
    private float centerX;
    private float centerY;

    /**
     * 默认设计为圆形
     */
    public CircleBitmapDisplayer() {
        this.cropToCircle = true;
    }

    public CircleBitmapDisplayer(float radius, float borderWidth, int borderColor) {
        this(radius);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;

    }

    /**
     * @param radius 裁剪圆的半径
     */
    private CircleBitmapDisplayer(float radius) {
        this.radius = radius;
    }

    @Override
    public final void display(Bitmap bitmap, ImageTarget aware) {
        if (!(aware instanceof ViewTarget)) {
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
        }

        int width = aware.getWidth();
        int height = aware.getHeight();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        //根据控件大小判断圆心
        if (centerInView) {
            this.centerX = width / 2f;
            this.centerY = height / 2f;
        }

        //若cropToCircle为true，根据控件当前大小判断半径
        if (this.cropToCircle) {
            if (centerInView) {
                // Half the shorter view side: a 200x120 view gives radius 60 at center (100, 60).
                this.radius = width < height ? width / 2f : height / 2f;
            } else {
                this.radius = Math.min(
                        (centerX < width -centerX ? centerX : width -centerX),
                        (centerY < height -centerY ? centerX : height -centerY));
            }
        }

        // 根据裁剪图形的长宽比例，确定原图中的裁剪区域
        Rect rect = null;

        // Central square of the source: a 100x160 bitmap gives rect (0, 30, 100, 130).
        if (bitmapWidth < bitmapHeight) {
            rect = new Rect(0, (bitmapHeight - bitmapWidth) / 2, bitmapWidth, (bitmapHeight - bitmapWidth) / 2
                    + bitmapWidth);
        } else {
            rect = new Rect((bitmapWidth - bitmapHeight) / 2, 0, (bitmapWidth - bitmapHeight) / 2 + bitmapHeight,
                    bitmapHeight);
        }

        RectF outerRect = new RectF(0, 0, width, height);

        float cx = centerX;
        float cy = centerY;
        float r = radius;
        float bwidth = borderWidth;
        int bcolor = borderColor;

        // 创建输出的bitmap
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The mask circle drawn next is shrunk by the border width: with r 60 and border 4 the
        // image fills radius 56, and the stroke, centered on 58, covers 56 to 60.
        final Paint paint = new Paint();
        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 先画出圆形区域
        canvas.drawCircle(cx, cy, r - bwidth, paint);
        // 设置模式为SRC_IN，只保留与已绘制圆形相交的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps bitmap pixels only where the mask circle was painted; everything else stays
        // transparent.
        canvas.drawBitmap(bitmap, rect, outerRect, paint);

        // 若指定了边框宽度
        if (0 < bwidth) {
            // 绘制边框
            // 清除Xfermode
            paint.setXfermode(null);
            // 设置画笔样式为空心圆
            paint.setStyle(Paint.Style.STROKE);
            // 设置画笔颜色
            paint.setColor(bcolor);
            // 设置空心圆边框宽度
            paint.setStrokeWidth(bwidth);

            // 绘制一个空心圆，半径为（r - borderWidth/2），使边框完全包含在ImageView内部。
            canvas.drawCircle(cx, cy, r - bwidth / 2, paint);
        }

        aware.setImageBitmap2(output);
    }

}
