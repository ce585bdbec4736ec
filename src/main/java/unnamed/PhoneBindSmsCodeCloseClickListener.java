/*
 * The close button records the cancel in the bind statistics, then finishes the hosting activity.
 */
package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * Close button. recordCancel flushes the statistics report before the activity finishes.
 */
public final class PhoneBindSmsCodeCloseClickListener implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public PhoneBindSmsCodeCloseClickListener(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Recorded before finish, while the activity is still alive.
        BindStatistics.getInstance().recordCancel();
        this.fragment.getActivity().finish();
    }
}
