package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

/**
 * Records which entry of a topic page's "more" menu was chosen, with the topic's id.
 */
public final class MenuActionListener implements ValueListener<Integer> {
    final TopicDetailFragment fragment;

    public MenuActionListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Integer action) {
        TopicDetailModel model = TopicDetailFragment.getModel(fragment);
        TopicInfo info = model != null ? model.infoStore.getInfo() : null;
        StatisticsValueTracker.track("topic_menu_" + action, info != null ? info.getId() : null, null);
    }
}
