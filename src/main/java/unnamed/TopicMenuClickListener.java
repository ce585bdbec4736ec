package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

/**
 * Gives the dialog a callback that keeps the tapped view, whose id decides the action.
 */
public final class TopicMenuClickListener implements DialogShowListener {
    final TopicPostFragment fragment;

    public TopicMenuClickListener(TopicPostFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onMenuClick(ConfirmDialog dialog, View view) {
        dialog.setButtonListener(new TopicMenuItemCallback(this, view));
    }
}
