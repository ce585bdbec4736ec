package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The size a picture takes in forum text: its pixels counted as dp, so it keeps its size on
 * screens of any density, and shrunk (keeping its proportions) to the screen's width less a
 * margin of 16dp on each side. As an image getter for Html.fromHtml, it gives each picture a
 * placeholder of that size until the picture itself is loaded.
 */
public final class ForumImageSizeUtils implements Html.ImageGetter {

    private static final float SIDE_MARGIN_DP = 16f;

    /** A bitmap drawable whose bitmap can be released once the text that shows it goes. */
    public static final class RecyclableDrawable extends BitmapDrawable {
        public RecyclableDrawable(Context context, Bitmap bitmap) {
            super(context.getResources(), bitmap);
        }

        public void recycle() {
            Bitmap bitmap = getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private final View container;

    public ForumImageSizeUtils(View container) {
        this.container = container;
    }

    @Override
    public Drawable getDrawable(String source) {
        Context context = container.getContext();
        Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.forum_img_loading);
        if (placeholder == null) {
            return null;
        }
        RecyclableDrawable drawable = new RecyclableDrawable(context, placeholder);
        ImageSize size = calculateSize(placeholder, context);
        drawable.setBounds(0, 0, size.width, size.height);
        return drawable;
    }

    /** Null for a null bitmap. */
    public static ImageSize calculateSize(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float width = bitmap.getWidth() * metrics.density;
        float height = bitmap.getHeight() * metrics.density;
        float maxWidth = metrics.widthPixels - 2 * SIDE_MARGIN_DP * metrics.density;
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        return new ImageSize(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
    }

    public static int getWidth(Bitmap bitmap, Context context) {
        return calculateSize(bitmap, context).width;
    }

    public static int getHeight(Bitmap bitmap, Context context) {
        return calculateSize(bitmap, context).height;
    }
}
