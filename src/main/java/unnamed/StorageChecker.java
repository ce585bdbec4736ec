package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Whether external storage can be written, and the app's folders on it (on internal storage when
 * there is none).
 */
public final class StorageChecker {
    private StorageChecker() {
    }

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The folder of this name under the app's files, created if needed; null if it can't be. */
    public static File getStorageDir(Context context, String name) {
        File base = isAvailable() ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
