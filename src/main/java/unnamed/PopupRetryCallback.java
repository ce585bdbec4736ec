/*
 * Removal callback that dismisses its popup dialog; showNoticePopup installs it.
 */
package unnamed;

final class PopupRetryCallback implements RemovalCallback {

   final ResourceCleaner dialog;


   PopupRetryCallback(ResourceCleaner dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onRemoved() {
      this.dialog.dismiss();
   }
}
