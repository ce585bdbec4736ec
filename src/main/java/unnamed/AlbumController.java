package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The folder panel of the local album: the list of picture folders (loaded by AlbumLoadTask),
 * which folder the grid shows, and the panel's visibility.
 */
public final class AlbumController {

    /** A picture folder: its bucket id (null for "all pictures"), its name and how many pictures it holds. */
    public static final class Folder {
        public String bucketId;
        public String name;
        public int count;
    }

    public AlbumImageAdapter imageAdapter;
    public View panel;
    public FolderAdapter folderAdapter;
    public AlbumSelectionListener selectionListener;
    public AsyncTask<Void, Void, List<Folder>> loadTask;

    public void hidePanel() {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    /** Shows the folder's pictures in the grid and tells the album page. */
    public void selectFolder(Folder folder) {
        imageAdapter.bucketId = folder.bucketId;
        hidePanel();
        if (selectionListener != null) {
            selectionListener.onFolderSelected(folder);
        }
    }

    public final class FolderAdapter extends BaseAdapter {
        private final Context context;
        public List<Folder> folders = new ArrayList<Folder>();

        public FolderAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Folder getItem(int position) {
            return folders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            Folder folder = folders.get(position);
            view.setText(folder.name + " (" + folder.count + ")");
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            return view;
        }
    }
}
