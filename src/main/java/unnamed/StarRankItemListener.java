/*
 * Callback for a click on a list row, given its position, view and item.
 */
package unnamed;

import android.view.View;

public interface StarRankItemListener<T> {
    void onItemClick(int position, View view, T item);
}
