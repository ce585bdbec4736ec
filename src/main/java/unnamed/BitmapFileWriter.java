/*
 * Reads pictures from files, resources and content URIs, optionally at a reduced size, then
 * rescales or masks them and writes them back as JPEG or PNG files. decodeFile and decodeBitmap
 * first read only the bounds, then pick a power-of-two sample size that keeps the bitmap at least
 * the requested size. write and saveBitmap compress at a fixed quality. They report failure by
 * their return value instead of throwing.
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
import android.graphics.Rect;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmaps read at a size, scaled, masked and written to files (pictures uploaded or shared).
 */
public final class BitmapFileWriter {
    /** The format pictures are re-encoded in before upload. */
    public static Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    /**
     * Compression quality from 0 to 100, shared by saveBitmap and write; PNG output ignores it.
     */
    static final int QUALITY = 85;

    private BitmapFileWriter() {
    }

    public static File createCacheDir(Context context) {
        File d = new File(context.getCacheDir(), "upload");
        d.mkdirs();
        return d;
    }

    private static int sampleSize(int w, int h, int reqW, int reqH) {
        int s = 1;
        // A zero or negative requested size means no reduction, so the picture decodes at full
        // size.
        if (reqW <= 0 || reqH <= 0) {
            return s;
        }
        // Doubles while one more halving still meets both sizes. A 4000×3000 picture asked at
        // 1000×700 gives s=2 (2000×1500), then s=4 (1000×750), and stops there because s=8 would
        // give 500×375.
        while (w / (s * 2) >= reqW && h / (s * 2) >= reqH) {
            s *= 2;
        }
        return s;
    }

    public static Bitmap decodeFile(String path, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight without allocating pixels, so the
        // sample size is known before the real decode.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, reqW, reqH);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    public static Bitmap decodeBitmap(Resources res, int resId, int reqW, int reqH) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, o);
        o.inSampleSize = sampleSize(o.outWidth, o.outHeight, reqW, reqH);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, o);
    }

    /** The width and height of the picture at uri (outWidth/outHeight; -1 when it can't be read). */
    public static BitmapFactory.Options decodeBounds(Context context, Uri uri) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Preset to -1 so the result still reads as unknown when the stream cannot be opened and
        // decodeStream never runs.
        o.outWidth = -1;
        o.outHeight = -1;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException | RuntimeException ignored) {
        }
        return o;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // Returns the same bitmap, not a copy, when it is null or already has the target size.
        if (bitmap == null || (bitmap.getWidth() == w && bitmap.getHeight() == h)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** The bitmap drawn inside the mask's shape (where the mask is opaque), at the mask's size. */
    public static Bitmap createMaskedBitmap(Bitmap bitmap, Bitmap mask) {
        if (bitmap == null || mask == null) {
            return bitmap;
        }
        Bitmap out = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mask is drawn first. SRC_IN then keeps the picture's pixels only where the mask has
        // alpha, so swapping these draws would break the masking.
        c.drawBitmap(mask, 0, 0, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The picture is stretched over the mask's full size, whatever its own aspect ratio.
        c.drawBitmap(bitmap, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), p);
        return out;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(path)) {
            // A path ending in .png is saved as PNG; any other ending uses the shared format
            // field.
            return bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : format, QUALITY, os);
        } catch (IOException e) {
            return false;
        }
    }

    /** Re-encodes the picture at uri into dir; its path, or "" when it can't be read or written. */
    public static String write(Context context, Uri uri, File dir, Bitmap.CompressFormat fmt) {
        Bitmap b = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Decoded at full size with no sampling, unlike decodeFile.
            b = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException ignored) {
        }
        if (b == null) {
            return "";
        }
        dir.mkdirs();
        // The name is the current time in milliseconds, an underscore and the absolute URI hash.
        // It ends in .png for PNG and .jpg for any other format.
        File f = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + (fmt == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try (OutputStream os = new FileOutputStream(f)) {
            return b.compress(fmt, QUALITY, os) ? f.getAbsolutePath() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
