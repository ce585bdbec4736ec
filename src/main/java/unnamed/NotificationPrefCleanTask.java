/*
 * Removes the stored notification-origin entries from the app's shared preference store, then
 * clears the stored message id through AppUtils.
 */
package unnamed;

final class NotificationPrefCleanTask implements Runnable {
   NotificationPrefCleanTask() {
   }

   @Override // java.lang.Runnable
   public final void run() {
      PreferenceStore prefStore = SettingsManager.getInstance().getPreferenceStore();
      prefStore.remove("pref_key_from_notifictions_upgrade");
      prefStore.remove("pref_key_from_notifictions_special");
      prefStore.remove("pref_key_from_notifictions_detail");
      prefStore.remove("pref_key_from_notifictions_id");
      prefStore.remove("pref_key_from_notifictions_alarm_type_detail");
      // Runs after the key removals and works on the same store instance.
      AppUtils.clearFromMsgId(prefStore);
   }
}
