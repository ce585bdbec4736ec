/*
 * Holds a history row's position and, on click, passes that row's keyword from the adapter to the
 * adapter's listener when one is set.
 */
package unnamed;

import android.view.View;

final class HistoryClickListener implements View.OnClickListener {
    final int position;
    final PostSearchHistoryAdapter adapter;

    HistoryClickListener(PostSearchHistoryAdapter a, int pos) {
        adapter = a;
        position = pos;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onItemClick((String) adapter.getItem(position));
    }
}
