package unnamed;

import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindSMSCodeDialogFragment;

/**
 * Close button. recordCancel flushes the statistics report before the activity finishes.
 */
public final class CloseClickListener2 implements View.OnClickListener {
    final PhoneBindSMSCodeDialogFragment fragment;

    public CloseClickListener2(PhoneBindSMSCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BindStatistics.getInstance().recordCancel();
        this.fragment.getActivity().finish();
    }
}
