/*
 * Callback that calls share(null) on its handler again once the share completes; failure is
 * ignored.
 */
package unnamed;

final class ShareCompleteListener implements ShareCallback {

    final ShareHandler share;

    ShareCompleteListener(ShareHandler share) {
        this.share = share;
    }

    @Override
    public final void onFailed(Object obj) {

    }

    @Override
    public final void onComplete(Object obj) {
        this.share.share(null);
    }
}
