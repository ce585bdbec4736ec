/*
 * Confirm click on the bind confirmation dialog. It records "where" as 5 in the bind statistics,
 * stores a bundle whose result is true on the fragment, then fires the fragment's result listener.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.account.pages.bind.PhoneBindConfirmDialogFragment;

public final class PhoneBindConfirmOkClickListener implements View.OnClickListener {
    final PhoneBindConfirmDialogFragment fragment;

    public PhoneBindConfirmOkClickListener(PhoneBindConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BindStatistics.getInstance().recordInt("where", 5);
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        this.fragment.setResultBundle(bundle);
        this.fragment.getResultListener().performOnResult();
    }
}
