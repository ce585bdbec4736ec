package unnamed;

import cn.brivovia.account.pages.dialog.AccountCheckDialogPage;

/**
 * "Verify" in the account check dialog: the account is verified by binding a phone (the bind
 * pages open unless one is bound already).
 */
public final class CheckDialogConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final AccountCheckDialogPage page;
    final ConfirmDialog dialog;

    public CheckDialogConfirmListener(AccountCheckDialogPage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm(boolean checked) {
        StatisticsTracker.getInstance().trackRaw("btn_giftverify`all_all`" + AccountUtil.getUserId() + "`");
        // This page's activity closes first, so the bind pages open in one of their own.
        if (page.getActivity() != null) {
            page.getActivity().finish();
        }
        AuthLauncher.verify("giftverify", new PhoneBindResultListener() {
        });
    }

    @Override
    public void onCancel(boolean checked) {
    }
}
