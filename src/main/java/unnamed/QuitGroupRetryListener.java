package unnamed;

import android.view.View;

import cn.brivovia.im.biz.group.fragment.QuitGroupFragment;

/**
 * Retry on the quit page's error state loads the members again.
 */
public final class QuitGroupRetryListener implements View.OnClickListener {
    final QuitGroupFragment fragment;

    public QuitGroupRetryListener(QuitGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        QuitGroupFragment.reloadMembers(this.fragment);
    }
}
