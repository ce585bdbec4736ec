/*
 * Counts the device's pictures per folder on a background thread and hands the list to the folder
 * panel's adapter on the main thread. The query runs through the panel's context, so
 * controller.panel must be set before the task executes.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's picture folders (buckets) off the main thread: first "all pictures", then
 * each folder with its picture count, in the order of their newest picture.
 */
public final class AlbumLoadTask extends AsyncTask<Void, Void, List<AlbumController.Folder>> {
    final AlbumController controller;

    public AlbumLoadTask(AlbumController controller) {
        this.controller = controller;
    }

    @Override
    protected final List<AlbumController.Folder> doInBackground(Void... params) {
        // A LinkedHashMap keeps folders in first-seen order; with rows sorted newest first, a
        // folder's place follows its newest picture.
        Map<String, AlbumController.Folder> buckets = new LinkedHashMap<String, AlbumController.Folder>();
        // The leading entry keeps a null bucketId, which makes the grid show every picture when it
        // is selected.
        AlbumController.Folder all = new AlbumController.Folder();
        all.name = "手机相册";
        Cursor cursor = null;
        try {
            cursor = controller.panel.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(0);
                AlbumController.Folder folder = buckets.get(id);
                if (folder == null) {
                    folder = new AlbumController.Folder();
                    folder.bucketId = id;
                    folder.name = cursor.getString(1);
                    buckets.put(id, folder);
                }
                // Each row is one picture, so rows A, B, A give all 3, A 2 and B 1, listed as all,
                // A, B.
                folder.count++;
                all.count++;
            }
        } catch (RuntimeException e) {
            // On a failed query the counts gathered so far are kept and the list still starts with
            // the all-pictures entry.
            Logger.logError("album folders query failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List<AlbumController.Folder> folders = new ArrayList<AlbumController.Folder>();
        folders.add(all);
        folders.addAll(buckets.values());
        return folders;
    }

    @Override
    protected final void onPostExecute(List<AlbumController.Folder> folders) {
        // Replaces the adapter's list as a whole and refreshes the panel.
        controller.folderAdapter.folders = folders;
        controller.folderAdapter.notifyDataSetChanged();
    }
}
