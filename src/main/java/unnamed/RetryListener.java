package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.BaseGroupInfoFragment;

/**
 * Retry on a group page's error state loads the group again.
 */
public final class RetryListener implements View.OnClickListener {
    final BaseGroupInfoFragment fragment;

    public RetryListener(BaseGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        BaseGroupInfoFragment.reload(this.fragment);
    }
}
