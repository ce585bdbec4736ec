package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.GuildUserInfo;

/**
 * A user tapped in the liked users grid of a topic page opens that user's card or home page.
 */
public final class CommentSendCallback implements ListenerHolder.Callback<GuildUserInfo> {
    final TopicDetailFragment fragment;

    public CommentSendCallback(TopicDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(GuildUserInfo user) {
        TopicDetailFragment.openUserCard(fragment, user, null);
    }
}
