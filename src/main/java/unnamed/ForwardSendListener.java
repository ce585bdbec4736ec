package unnamed;

import android.view.View;

import cn.brivovia.im.biz.share.ForwardConfirmFragment;

/**
 * The send button of the forward dialog: the content goes to the chosen conversation, the page that
 * opened the dialog is told, and the dialog closes.
 */
public final class ForwardSendListener implements View.OnClickListener {
    final ForwardConfirmFragment fragment;

    public ForwardSendListener(ForwardConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ForwardConfirmFragment.sendForward(fragment);
        ForwardConfirmFragment.notifyTargetFragment(fragment);
        fragment.dismiss();
    }
}
