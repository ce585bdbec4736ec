/*
 * Background half of ShareHandler.share: it prepares the parameters, which may block on short-link
 * requests, then posts ShareFinishRunnable to the UI thread.
 */
package unnamed;

final class ShareRunnable implements Runnable {
    final ShareHandler handler;

    ShareRunnable(ShareHandler shareHandler) {
        handler = shareHandler;
    }

    @Override
    public final void run() {
        handler.prepareParameters();
        TaskRunner.runOnUiThread(new ShareFinishRunnable(this));
    }
}
