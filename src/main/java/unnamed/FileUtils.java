package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Paths of the files that pickers hand back.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * The file path of a picked uri: a file uri's own path, a content uri's file as the media
     * store knows it; null when the uri names no file.
     */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logError();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
