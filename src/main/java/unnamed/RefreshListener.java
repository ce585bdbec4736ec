package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;

/**
 * "Retry" under a topic whose comments failed to load: loads them again from the first page.
 */
public final class RefreshListener implements View.OnClickListener {
    final TopicDetailFragment fragment;

    public RefreshListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.listPresenter.refresh(true);
    }
}
