package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

/**
 * Retry on a public account page's error state loads the account again.
 */
public final class PublicAccountInfoRetryListener implements View.OnClickListener {
    final BasePublicAccountInfoFragment fragment;

    public PublicAccountInfoRetryListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.loadInfo();
    }
}
