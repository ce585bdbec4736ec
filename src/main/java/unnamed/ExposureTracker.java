package unnamed;

import android.support.v7.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which rows of a list have been reported as shown, so that each is reported once until
 * reset.
 */
public final class ExposureTracker {
    private final RecyclerView recyclerView;
    private final Set<Long> exposed = new HashSet<Long>();

    public ExposureTracker(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /** True the first time a row id is seen since the last reset. */
    public synchronized boolean markExposed(long itemId) {
        return exposed.add(itemId);
    }

    public synchronized void reset() {
        exposed.clear();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
