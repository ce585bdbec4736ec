package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the device's gallery, as file paths, newest first: all of them, or those of
 * one folder (bucket) once a folder is chosen.
 */
public final class AlbumImageAdapter implements cn.brivovia.library.uilib.generic.MultiImageChooser.PathProvider {
    private final Context context;
    /** The folder shown; null for every picture. */
    public String bucketId;

    public AlbumImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public List<String> getPaths() {
        List<String> paths = new ArrayList<String>();
        String selection = bucketId != null ? MediaStore.Images.Media.BUCKET_ID + "=?" : null;
        String[] args = bucketId != null ? new String[]{bucketId} : null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            Logger.logError("album query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    public List<String> loadImages() {
        return getPaths();
    }
}
