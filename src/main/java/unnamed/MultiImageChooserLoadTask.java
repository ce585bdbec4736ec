/*
 * Loads the MultiImageChooser's image paths with an AsyncTask and hands them to its adapter.
 * doInBackground reads the paths off the main thread, or returns null when the chooser has no
 * image source. onPostExecute runs on the main thread and installs the list in the adapter, then
 * notifies it.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.uilib.generic.MultiImageChooser;

import java.util.List;

public final class MultiImageChooserLoadTask extends AsyncTask {
    final MultiImageChooser chooser;

    public MultiImageChooserLoadTask(MultiImageChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return MultiImageChooser.getImageSource(chooser) != null ? MultiImageChooser.getImageSource(chooser).getPaths() : null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        // A null result, from a missing image source, leaves the adapter and its old paths
        // untouched.
        if (list != null) {
            // When the list is empty and the empty view is a ViewGroup, its first child is hidden;
            // that child is never made visible again here.
            if (list.size() == 0 && chooser.getEmptyView() instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) chooser.getEmptyView();
                if (vg.getChildAt(0) != null) {
                    vg.getChildAt(0).setVisibility(View.GONE);
                }
            }

            if (MultiImageChooser.getImageAdapter(chooser) != null) {
                MultiImageChooser.ImageAdapter adapter = MultiImageChooser.getImageAdapter(chooser);
                adapter.paths = list;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
