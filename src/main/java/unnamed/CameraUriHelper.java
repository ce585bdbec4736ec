package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** The file a picture taken or cropped for an avatar or a page is written to, and read back from. */
public final class CameraUriHelper {
    private CameraUriHelper() {
    }

    static File cropFile(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, "crop_output.jpg");
    }

    public static Uri getCropUri(Context context) {
        return Uri.fromFile(cropFile(context));
    }

    public static Uri getCropOutputUri(Context context) {
        return getCropUri(context);
    }

    public static Uri getResultUri(Context context) {
        return getCropUri(context);
    }
}
