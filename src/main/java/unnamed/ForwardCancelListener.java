package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ForwardConfirmFragment;

/**
 * The cancel button of the forward dialog closes it without sending.
 */
public final class ForwardCancelListener implements View.OnClickListener {
    final ForwardConfirmFragment fragment;

    public ForwardCancelListener(ForwardConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.dismiss();
    }
}
