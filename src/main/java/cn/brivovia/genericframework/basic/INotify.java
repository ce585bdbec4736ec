/*
 * Receives the notifications that Environment.sendNotification delivers, on the main thread, for
 * each id it is registered under.
 */
package cn.brivovia.genericframework.basic;

public interface INotify {
    void onNotify(Notification notification);
}
