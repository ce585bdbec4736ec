/*
 * Sorts NotificationResult items by ascending msgId; owner is stored but compare never reads it.
 */
package unnamed;

import cn.brivovia.gamemanager.notify.NotificationResult;

import java.util.Comparator;

final class NotificationComparator implements Comparator {
    final NotificationListOperation owner;

    NotificationComparator(NotificationListOperation owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Ids 3 and 7 give -4, so 3 sorts first.
        return ((NotificationResult) first).msgId - ((NotificationResult) second).msgId;
    }
}
