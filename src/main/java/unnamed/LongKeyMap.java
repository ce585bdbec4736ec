package unnamed;

import android.util.LongSparseArray;

/**
 * Values by long key (sender or target ids) for the notification counters.
 */
public class LongKeyMap<V> extends LongSparseArray<V> {
}
