/*
 * Cancel click on the bind confirmation dialog. While the fragment is still added and has an
 * activity, it records a cancel in the bind statistics and finishes that activity. Otherwise the
 * click does nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindConfirmDialogFragment;

public final class PhoneBindConfirmCancelClickListener implements View.OnClickListener {

    final PhoneBindConfirmDialogFragment fragment;

    public PhoneBindConfirmCancelClickListener(PhoneBindConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (this.fragment.isAdded() && this.fragment.getActivity() != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("result", false);
            BindStatistics.getInstance().recordCancel();
            this.fragment.getActivity().finish();
        }
    }
}
