/*
 * Wraps FollowListManager.requestFollowList so initFollowList can post it with a 5000 ms delay on
 * the first sync.
 */
package unnamed;

final class RequestFollowListTask implements Runnable {
    final FollowListManager manager;

    RequestFollowListTask(FollowListManager manager) {
        this.manager = manager;
    }

    public final void run() {
        this.manager.requestFollowList();
    }
}
