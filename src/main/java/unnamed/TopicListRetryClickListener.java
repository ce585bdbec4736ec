package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.topiclist.FeedListSubFragment;

/**
 * Retry from the error state. It reloads the fragment's list, passing true for both flags.
 */
final class TopicListRetryClickListener implements View.OnClickListener {
    final TopicListLoadListener listener;

    TopicListRetryClickListener(TopicListLoadListener feedListLoader) {
        this.listener = feedListLoader;
    }

    @Override
    public final void onClick(View view) {
        FeedListSubFragment.getListLoader(this.listener.fragment).loadData(true, true);
    }
}
