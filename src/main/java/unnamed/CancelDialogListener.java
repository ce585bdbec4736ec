package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

/**
 * "Cancel" in the unsubscribe dialog of a public account closes the dialog.
 */
public final class CancelDialogListener implements View.OnClickListener {
    final BasePublicAccountInfoFragment fragment;

    public CancelDialogListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.unsubscribeDialog.dismiss();
    }
}
