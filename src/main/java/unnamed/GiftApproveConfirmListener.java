/*
 * Dialog confirm hook for a gift rejection. It holds the id string and the sign captured when the
 * dialog was built, and sends them through the adapter when the user confirms.
 */
package unnamed;

final class GiftApproveConfirmListener implements CustomDialog.OnConfirmListener {
    final GiftApproveAdapter adapter;
    final String approveIds;
    final int approveType;

    GiftApproveConfirmListener(GiftApproveAdapter giftApproveAdapter, String str, int i) {
        this.adapter = giftApproveAdapter;
        this.approveIds = str;
        this.approveType = i;
    }

    @Override
    public final void onConfirm() {
        this.adapter.sendApproveRequest(this.approveIds, this.approveType);
    }
}
