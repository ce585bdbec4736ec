/*
 * Resets a feed list's empty-state view: it sets the tip title text, then hides the icon and the
 * fragment's tip layout.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.sns.feed.topiclist.FeedListFragment;

public final class EmptyViewUpdateTask implements Runnable {
    final FeedListFragment fragment;
    final TextView title;
    final ImageView icon;

    public EmptyViewUpdateTask(FeedListFragment fragment, TextView title, ImageView icon) {
        this.fragment = fragment;
        this.title = title;
        this.icon = icon;
    }

    @Override
    public final void run() {
        this.title.setText(R.string.info_tips_text);
        // The icon and the tip layout are hidden and also take no layout space.
        this.icon.setVisibility(View.GONE);
        // The tip layout is reached through a static accessor on FeedListFragment rather than
        // through a field held by this task.
        FeedListFragment.getTipLayout(this.fragment).setVisibility(View.GONE);
    }
}
