/*
 * Runnable that delivers the AccountApiResponse it was given to the owning task's callback,
 * passing null as the second argument.
 */
package unnamed;

final class ResultCallbackRunnable implements Runnable {
   final NoticeCallbackTask owner;
   final AccountApiResponse callback;

   ResultCallbackRunnable(NoticeCallbackTask owner, AccountApiResponse callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.owner.callback.callback(this.callback, null);
   }
}
