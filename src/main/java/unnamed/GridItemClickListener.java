/*
 * Turns a tap on a grid cell into a user click. It takes the user at that position from the grid's
 * adapter and passes it to the grid's user click listener, if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.sns.feed.detail.widget.expandablegridview.ExpandableGridView;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final ExpandableGridView grid;

    public GridItemClickListener(ExpandableGridView expandableGridView) {
        this.grid = expandableGridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
        if (ExpandableGridView.getUserClickListener(this.grid) != null) {
            // getUser returns null for a position past the end of the user list, and that null is
            // passed on.
            ExpandableGridView.getUserClickListener(this.grid).onUserClick(this.grid.adapter.getUser(position));
        }
    }
}
