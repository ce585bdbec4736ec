/*
 * Attaches a TopicMenuItemCallback to the dialog when a menu view is clicked, passing that view so
 * its id decides the action.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.publish.TopicPostFragment;

public final class TopicMenuClickListener implements OnViewActionListener {
    final TopicPostFragment fragment;

    public TopicMenuClickListener(TopicPostFragment f) {
        this.fragment = f;
    }

    @Override
    public final void onMenuClick(DialogFactory dialog, View view) {
        dialog.setCallback(new TopicMenuItemCallback(this, view));
    }
}
