package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * "More comments" under a topic: loads the next page of comments.
 */
public final class LoadMoreListener implements View.OnClickListener {
    final TopicDetailFragment fragment;

    public LoadMoreListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listPresenter.loader.reload();
    }
}
