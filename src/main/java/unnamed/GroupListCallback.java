/*
 * Completion callback that fills the recommended-group list view's adapter from the "list" entry
 * of a result bundle and refreshes the list.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;

public final class GroupListCallback implements Callback {
    final RecommendGameGroupListView view;

    public GroupListCallback(RecommendGameGroupListView view) {
        this.view = view;
    }

    @Override
    public void onCompleted(Object obj) {
        Bundle bundle = (Bundle) obj;
        // The empty view is hidden first, so it stays hidden even when the bundle is null or the
        // list is empty; in those cases the adapter keeps its previous groups.
        ViewHelper.toggleEmptyView(view.contentView, false);
        if (bundle == null) {
            return;
        }
        view.groupList = bundle.getParcelableArrayList("list");
        if (view.groupList == null || view.groupList.size() == 0) {
            return;
        }
        RecommendGameGroupAdapter adapter = RecommendGameGroupListView.getAdapter(view);
        List groups = view.groupList;
        if (groups != null) {
            adapter.groups = groups;
        }
        adapter.notifyDataSetChanged();
    }

}
