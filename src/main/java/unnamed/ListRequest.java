package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging of a ListLoader: the items held before its pages come (a cache's, setData) and where
 * its next page starts.
 */
public final class ListRequest<T> {
    final ListLoader<T> loader;
    public final List<T> items = new ArrayList<T>();

    ListRequest(ListLoader<T> loader) {
        this.loader = loader;
    }

    /** A cursor to page from; an empty one starts again from the first page, with no items held. */
    public void startFrom(String cursor) {
        if (cursor == null || cursor.isEmpty()) {
            items.clear();
            loader.getPageState().update(null);
        }
    }

    public void setData(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }
}
