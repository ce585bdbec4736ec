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

    // sns: the topic page's error state retries through the same class (loads topic and comments).
    cn.brivovia.sns.feed.detail.TopicDetailFragment topicPage;

    public RetryListener(cn.brivovia.sns.feed.detail.TopicDetailFragment topicPage) {
        this.fragment = null;
        this.topicPage = topicPage;
    }

    @Override
    public final void onClick(View v) {
        if (this.topicPage != null) {
            cn.brivovia.sns.feed.detail.TopicDetailFragment.getController(this.topicPage).load(null);
            return;
        }
        BaseGroupInfoFragment.reload(this.fragment);
    }
}
