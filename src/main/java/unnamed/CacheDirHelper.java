package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the pictures picked for a post are made smaller before they are sent: each one is
 * scaled down by powers of two until its longer side fits {@link CompressOptions#maxSide} and
 * written as a JPEG into the app's image cache.
 */
public final class CacheDirHelper {

    /** How a picture is compressed: its largest side in pixels and the JPEG quality. */
    public static final class CompressOptions {
        public int maxSide = 1280;
        public int quality = 80;
    }

    public static final CompressOptions compressOptions = new CompressOptions();

    private CacheDirHelper() {
    }

    public static File getCacheDir(Context context) {
        return AppUtils.getImageCacheDir(context);
    }

    /** The path of the compressed copy, or null when the picture cannot be read or written. */
    public static String compressImage(Context context, Uri uri, File dir, CompressOptions options) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, uri, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > options.maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sample;
            Bitmap bitmap = decode(context, uri, decodeOptions);
            if (bitmap == null) {
                return null;
            }
            File out = new File(dir, "forum_" + System.currentTimeMillis() + "_" + Math.abs(uri.toString().hashCode()) + ".jpg");
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.log("image compress failed: " + e, new Object[0]);
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new java.io.FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
