/*
 * Passes a CacheQueryTask's cached list to its callback. A null list and an empty list both arrive
 * as null, so the callback sees a single "no data" value.
 */
package unnamed;

import java.util.List;

final class CacheResultTask implements Runnable {
    final CacheQueryTask task;
    final List list;

    CacheResultTask(CacheQueryTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public final void run() {
        this.task.callback.onCompleted(this.list == null || this.list.size() <= 0 ? null : this.list);
    }
}
