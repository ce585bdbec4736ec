/*
 * Passes a verification outcome to the wrapped callback, replacing any completed value with true
 * and forwarding failures unchanged. In CheckCanApplyCallback the wrapped callback is the
 * can-apply result, so a successful verification reports can-apply as true.
 */
package unnamed;

final class VerifyResultCallback implements LoadCallback {

    final LoadCallback callback;
    final FriendController controller;

    VerifyResultCallback(FriendController controller, LoadCallback loadCallback) {
        this.controller = controller;
        this.callback = loadCallback;
    }

    @Override
    public final void onCompleted(Object obj) {
        this.callback.onCompleted(true);
    }

    @Override
    public final void onFailed(int code, String msg) {
        this.callback.onFailed(code, msg);
    }
}
