package cn.brivovia.sns.feed.topiclist;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

/**
 * The result of the topic post page opened from a user's feed: a topic handed to the publisher
 * shows the posting tip; the list reloads when the post has succeeded (guild_topic_post_success).
 */
public class TopicPostResultListener extends IResultListener {
    final UserFeedListFragment fragment;

    public TopicPostResultListener(UserFeedListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null && bundle.getBoolean("result", false) && fragment.isAdded()) {
            UserFeedListFragment.getHeaderView(fragment).setVisibility(android.view.View.VISIBLE);
        }
    }
}
