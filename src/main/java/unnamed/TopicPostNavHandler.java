/*
 * Title bar handler for the post page. Back asks for exit confirmation when images are attached or
 * the post shares info. Otherwise it saves the text as a text-and-photo draft with no images,
 * hides the input panel and keyboard, and closes the page. The right text button publishes unless
 * a publish is already running.
 */
package unnamed;

import cn.brivovia.sns.publish.TopicPostFragment;

import java.util.ArrayList;

public final class TopicPostNavHandler extends TitleBarListener {
    final TopicPostFragment fragment;

    public TopicPostNavHandler(TopicPostFragment topicPostFragment) {
        this.fragment = topicPostFragment;
    }

    @Override
    public final void onBackClick() {
        // The draft below keeps only the text, so it is saved only when no images are attached and
        // the type is not share-info.
        if (TopicPostFragment.getImageGrid(this.fragment).getImages().size() != 0 || TopicPostFragment.getPublishType(this.fragment) == PublishTypes.PublishType.PUBLISH_TYPE_SHARE_INFO.value) {
            TopicPostFragment.confirmExit(this.fragment);
            return;
        }
        TopicDraft topicDraft = new TopicDraft();
        topicDraft.content = TopicPostFragment.getContentEdit(this.fragment).getText().toString();
        topicDraft.type = PublishTypes.PublishType.PUBLISH_TYPE_TEXT_PHOTO.value;
        topicDraft.images = new ArrayList<>();
        TopicDraftPublisher.getInstance();
        TopicDraftPublisher.saveDraft(topicDraft);
        TopicPostFragment.getInputPanel(this.fragment).hide();
        this.fragment.hideKeyboard();
        this.fragment.finishPage();
    }

    @Override
    public final void onOptionTextRightClick() {
        // Checking isPublishing first means repeated taps while sending do not start a second
        // publish.
        if (!TopicPostFragment.isPublishing(this.fragment)) {
            this.fragment.hideKeyboard();
            TopicPostFragment.publish(this.fragment);
            StatsReporter.report("ctGuild", StatsEvent.create("act_send_topic"));
        }
    }
}
