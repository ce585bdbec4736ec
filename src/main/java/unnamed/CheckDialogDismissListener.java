package unnamed;

import android.content.DialogInterface;

import cn.brivovia.account.pages.dialog.AccountCheckDialogPage;

/** The account check dialog closed: so does the page that holds it. */
public final class CheckDialogDismissListener implements DialogInterface.OnDismissListener {
    final AccountCheckDialogPage page;

    public CheckDialogDismissListener(AccountCheckDialogPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (page.getActivity() != null && !page.getActivity().isFinishing()) {
            page.getActivity().finish();
        }
    }
}
