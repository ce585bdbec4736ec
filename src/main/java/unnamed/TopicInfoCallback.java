package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * A tap on a topic's author card opens the author's card or home page.
 */
public final class TopicInfoCallback implements ValueListener<TopicInfo> {
    final TopicDetailFragment fragment;

    public TopicInfoCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(TopicInfo info) {
        if (info != null) {
            TopicDetailFragment.openUserCard(fragment, info.getAuthor(), null);
        }
    }
}
