/*
 * Reports a tap in VideoPhotoHolder's photo grid as a photo click, passing the topic's photo list
 * as read at tap time and the tapped index, when a listener is bound.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PhotoGridItemClickListener implements NineGridlayout.OnItemClickListener {
    final VideoPhotoHolder holder;
    /**
     * Held as Object and cast to TopicInfo only when a tap arrives.
     */
    final Object topicInfo;

    PhotoGridItemClickListener(VideoPhotoHolder holder, Object topicInfo) {
        this.holder = holder;
        this.topicInfo = topicInfo;
    }

    @Override
    public final void onItemClick(int index) {
        if (this.holder.listener != null) {
            ((FeedActionListener) this.holder.listener).onPhotoClicked(((TopicInfo) this.topicInfo).getPhotos(), index);
        }
    }
}
