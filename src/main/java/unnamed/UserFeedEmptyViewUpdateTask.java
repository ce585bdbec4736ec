/*
 * Runnable that puts a user's feed into its empty look. It sets the empty text, hides the empty
 * icon and hides the fragment's header view. It needs the header view to exist when it runs.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.sns.feed.topiclist.UserFeedListFragment;

public final class UserFeedEmptyViewUpdateTask implements Runnable {
    final UserFeedListFragment fragment;

    final TextView emptyText;

    final ImageView emptyIcon;

    public UserFeedEmptyViewUpdateTask(UserFeedListFragment userFeedListFragment, TextView textView, ImageView imageView) {
        this.fragment = userFeedListFragment;
        this.emptyText = textView;
        this.emptyIcon = imageView;
    }

    @Override
    public final void run() {
        this.emptyText.setText(R.string.user_empty_feed_text);
        this.emptyIcon.setVisibility(View.GONE);
        UserFeedListFragment.getHeaderView(this.fragment).setVisibility(View.GONE);
    }
}
