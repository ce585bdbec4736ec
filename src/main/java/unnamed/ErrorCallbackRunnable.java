/*
 * Runnable that reports a no-network failure to the owning task's callback. It sends a response
 * with code -3 and the localized account_no_network message.
 */
package unnamed;

final class ErrorCallbackRunnable implements Runnable {
   final NoticeCallbackTask owner;

   ErrorCallbackRunnable(NoticeCallbackTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.callback.callback(AccountApiResponse.create(-3, AccountGlobals.context.getString(R.string.account_no_network)), null);
   }
}
