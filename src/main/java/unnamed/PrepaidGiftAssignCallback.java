package unnamed;

/**
 * On success, shows a toast and notifies the adapter's listener. Failures do nothing here.
 */
final class PrepaidGiftAssignCallback implements LoadCallback {
    final PrepaidGiftsAdapter adapter;

    PrepaidGiftAssignCallback(PrepaidGiftsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCompleted(Object data) {
        ToastUtil3.showToast(R.string.guild_assign_guild_gift_toast);
        adapter.callback.refresh();
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
    }
}
