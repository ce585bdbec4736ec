package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

/**
 * Retry on the quit page's error state loads the members again.
 */
public final class StateRetryListener4 implements View.OnClickListener {
    final QuitGroupFragment fragment;

    public StateRetryListener4(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        QuitGroupFragment.reloadMembers(this.fragment);
    }
}
