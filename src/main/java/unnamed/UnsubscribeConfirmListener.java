package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

/**
 * "Sure" in the unsubscribe dialog closes it and unsubscribes from the page's public account.
 */
public final class UnsubscribeConfirmListener implements View.OnClickListener {
    final BasePublicAccountInfoFragment fragment;

    public UnsubscribeConfirmListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.unsubscribeDialog.dismiss();
        this.fragment.unsubscribe(this.fragment.getBundleArguments().getLong("key_public_account_id"));
    }
}
