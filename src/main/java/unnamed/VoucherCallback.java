/*
 * Handles a voucher claim reply: success shows a toast and asks the adapter's PrizeActionListener
 * to reload the list; failure is dropped.
 */
package unnamed;

final class VoucherCallback implements LoadCallback {

    final VouchersAdapter adapter;

    VoucherCallback(VouchersAdapter adapter) {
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
