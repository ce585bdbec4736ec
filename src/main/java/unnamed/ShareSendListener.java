package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ShareConfirmFragment;

/**
 * The send button of the share dialog: the content goes to the chosen conversation, the page that
 * opened the dialog is told, and the dialog closes.
 */
public final class ShareSendListener implements View.OnClickListener {
    final ShareConfirmFragment fragment;

    public ShareSendListener(ShareConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ShareConfirmFragment.sendShare(fragment);
        ShareConfirmFragment.notifyTargetFragment(fragment);
        ShareConfirmFragment.hideKeyboardAndDismiss(fragment);
    }
}
