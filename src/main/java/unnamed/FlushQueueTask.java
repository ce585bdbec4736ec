package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Ends the 2 s batch window of ImNotificationManager: the chat notifications held meanwhile
 * (the newest of each key) are shown, and the next message opens a new window.
 */
final class FlushQueueTask implements Runnable {
    final ImNotificationManager manager;

    FlushQueueTask(ImNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.mainHandler.removeCallbacks(this);
        manager.dispatching = false;
        List<ImNotification> pending = new ArrayList<ImNotification>();
        for (int i = 0; i < manager.pendingMessages.size(); i++) {
            pending.add(manager.pendingMessages.valueAt(i));
        }
        manager.pendingMessages.clear();
        for (ImNotification notification : pending) {
            manager.showNotification(notification);
        }
    }
}
