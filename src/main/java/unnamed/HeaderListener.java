package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

/**
 * The text at the head of a topic page (ReplyBar). The page already shows the topic, so a tap on
 * the text only closes the keyboard or the emoji panel of the comment input, as a tap beside it
 * does. The header reports nothing else.
 */
public final class HeaderListener implements FeedActionListener<TopicInfo> {
    final TopicDetailFragment fragment;

    public HeaderListener(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDetailClicked(TopicInfo topic) {
        CommentController controller = TopicDetailFragment.getController(fragment);
        if (controller == null) {
            return;
        }
        CommentInputBar inputBar = controller.holder.views.inputBar;
        if (inputBar.panel.softInputState.visible || inputBar.isPanelShown()) {
            inputBar.reset();
        }
    }

    @Override
    public void onPhotoClicked(List<String> photo, int index) {
    }

    @Override
    public void onTopicClicked(TopicInfo topic) {
    }

    @Override
    public void onShareClicked(TopicInfo topic) {
    }

    @Override
    public void onVideoUrlClicked(String videoUrl) {
    }
}
