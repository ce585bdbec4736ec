/*
 * Extends INotify's onNotify with methods that register and unregister the implementer for extra
 * notifications.
 */
package unnamed;

import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;

public abstract interface NotificationExtHandler extends INotify {
  @Override
  public abstract void onNotify(Notification paramNotification);

  public abstract void registerNotificationExt();

  public abstract void unregisterNotificationExt();
}
