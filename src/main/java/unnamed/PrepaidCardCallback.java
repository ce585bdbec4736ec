/*
 * Handles a prepaid-card exchange reply: success shows the apply-success toast and asks the
 * adapter's PrizeActionListener to reload; failure does nothing.
 */
package unnamed;

final class PrepaidCardCallback implements LoadCallback {

    final PointCardsAdapter adapter;

    PrepaidCardCallback(PointCardsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCompleted(Object obj) {
        ForumToastUtils.showToast(R.string.an_apply_success);
        this.adapter.listener.refresh();
    }

    @Override
    public final void onFailed(int code, String msg) {

    }
}
