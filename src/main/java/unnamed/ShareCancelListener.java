package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

/**
 * The cancel button of the share dialog closes it without sending.
 */
public final class ShareCancelListener implements View.OnClickListener {
    final ShareConfirmFragment fragment;

    public ShareCancelListener(ShareConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareConfirmFragment.hideKeyboardAndDismiss(fragment);
    }
}
