/*
 * Delivers a failure result with code -3 and a no-network message to the holder's target, calling
 * willCallback before callback.
 */
package unnamed;

final class NoNetworkRunnable implements Runnable {

    final CallbackHolder holder;

    NoNetworkRunnable(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.target.willCallback();
        AccountApiResponse response = AccountApiResponse.create(-3, "没有网络！");
        holder.target.callback(response, null);
    }
}
