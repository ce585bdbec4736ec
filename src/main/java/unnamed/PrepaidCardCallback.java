package unnamed;

final class PrepaidCardCallback implements LoadCallback {

    final PrepaidCardsAdapter2 adapter;

    PrepaidCardCallback(PrepaidCardsAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCompleted(Object obj) {
        ToastUtils2.showToast(R.string.an_apply_success);
        // Reloads through the owner instead of editing one row; failures stay silent.
        this.adapter.listener.refresh();
    }

    @Override
    public final void onFailed(int code, String msg) {

    }
}
