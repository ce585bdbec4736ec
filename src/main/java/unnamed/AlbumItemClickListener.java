/*
 * Turns a tap on a folder row into a folder choice.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** A folder picked in the folder panel is shown in the grid. */
public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumController controller;
    final ListView listView;

    public AlbumItemClickListener(AlbumController controller, ListView listView) {
        this.controller = controller;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes folderAdapter's current list; selectFolder then sets the grid's
        // bucket, hides the panel and tells the album page.
        controller.selectFolder(controller.folderAdapter.getItem(position));
    }
}
