package unnamed;

import android.util.SparseIntArray;

/**
 * The state of each request a page started, keyed by the request name's hash:
 * 0 not started, 2 pending, 1 done, 3 failed.
 */
public final class RequestStateTracker {
    private final SparseIntArray states = new SparseIntArray();

    public void setRequestState(int key, int state) {
        states.put(key, state);
    }

    public int getRequestState(int key) {
        return states.get(key, 0);
    }
}
