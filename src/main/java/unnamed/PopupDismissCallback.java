package unnamed;

/**
 * Removal callback that dismisses the popup dialog it was built for; maybeShowPopup installs it.
 */
final class PopupDismissCallback implements RemovalCallback {

   final ResourceCleaner dialog;


   PopupDismissCallback(ResourceCleaner dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onRemoved() {
      this.dialog.dismiss();
   }
}
