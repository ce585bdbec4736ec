/*
 * Posted to the main thread so that the background login handler delivers its result bundle to the
 * business callback there.
 */
package unnamed;

import android.os.Bundle;

import cn.brivovia.account.BackgroundLoginHandler;

/** Hands a background-login result to its callback on the main thread. */
public final class MainThreadCallback implements Runnable {
    private final BackgroundLoginHandler handler;
    private final BusinessCallback callback;
    private final Bundle result;

    public MainThreadCallback(BackgroundLoginHandler handler, BusinessCallback callback, Bundle result) {
        this.handler = handler;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The handler does the actual delivery.
        handler.callBackResult(callback, result);
    }
}
