/*
 * Binds the main topic body and picks which content block shows. bind passes the feed listener to
 * the header, media, share and action holders. On each TopicInfo update the publish type picks one
 * block: 1 or 2 keep media, 3 keeps share, 0 changes nothing, and any other type keeps action. The
 * other two blocks are removed from the observable so later notifications skip them, and the kept
 * block is made visible.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

public final class TopicInfoHolder extends BaseFeedHolder<FeedActionListener<TopicInfo>> {

    public ContentViews views;

    public TopicInfoHolder(View detailContent) {
        super(detailContent);
        this.views = new ContentViews(detailContent);
    }

    @Override
    public final void bind(FeedActionListener<TopicInfo> listener) {
        super.bind(listener);
        this.views.header.bind(listener);
        this.views.media.bind(listener);
        this.views.share.bind(listener);
        this.views.action.bind(listener);
    }

    @Override
    public final void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            TopicInfo topicInfo = (TopicInfo) data;
            switch (topicInfo.getPublishType()) {
                case 1:
                case 2:
                    // Nothing here adds a removed holder back. Only the kept block's visibility is
                    // set, so the others keep whatever visibility their layout gives them.
                    observable.deleteObserver(this.views.share);
                    observable.deleteObserver(this.views.action);
                    this.views.media.itemView.setVisibility(View.VISIBLE);
                    return;
                case 3:
                    observable.deleteObserver(this.views.media);
                    observable.deleteObserver(this.views.action);
                    this.views.share.itemView.setVisibility(View.VISIBLE);
                    return;
                case 0:
                    return;
                default:
                    observable.deleteObserver(this.views.media);
                    observable.deleteObserver(this.views.share);
                    this.views.action.itemView.setVisibility(View.VISIBLE);
                    return;
            }
        }
    }

    public final static class ContentViews {
        public VideoPhotoHolder media;
        public ShareCardHolder share;
        public ClickableHolder action;
        public LikedUsersHolder likes;
        public ReplyBar header;
        public TitleBar userInfo;

        /**
         * Each holder wraps a child view found by id inside the given view.
         */
        public ContentViews(View view) {
            this.header = new ReplyBar(view.findViewById(R.id.header_layout));
            this.media = new VideoPhotoHolder(view.findViewById(R.id.container_video_photo));
            this.share = new ShareCardHolder(view.findViewById(R.id.card_share));
            this.action = new ClickableHolder(view.findViewById(R.id.container_action));
            this.likes = new LikedUsersHolder(view.findViewById(R.id.like_user_layout));
            this.userInfo = new TitleBar(view.findViewById(R.id.container_user_info));
        }
    }
}
