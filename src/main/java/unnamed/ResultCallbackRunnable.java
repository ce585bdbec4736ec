package unnamed;

final class ResultCallbackRunnable implements Runnable {
   final NoticeCallbackTask owner;
   /**
    * This field holds a response, not a callback; it is passed to the owner's callback.
    */
   final ApiResponse2 callback;

   ResultCallbackRunnable(NoticeCallbackTask owner, ApiResponse2 callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.owner.callback.callback(this.callback, null);
   }
}
