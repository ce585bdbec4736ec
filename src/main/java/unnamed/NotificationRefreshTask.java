/*
 * Background task that writes the handler's notification, with its updated unread state and
 * handler, through GroupNotificationDao.
 */
package unnamed;

final class NotificationRefreshTask implements Runnable {
    final JoinResultHandler handler;

    NotificationRefreshTask(JoinResultHandler joinResultHandler) {
        this.handler = joinResultHandler;
    }

    @Override
    public final void run() {
        InstanceFactory.getInstance(GroupNotificationDao.class).updateNotificationState(this.handler.notification);
    }
}
