/*
 * Sends a tap in PhotoGridHolder's grid to the bound feed listener as a photo click, with the
 * topic's photo list and the index. Taps are dropped while no listener is bound.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PhotoGridItemListener implements NineGridlayout.OnItemClickListener {
    final PhotoGridHolder holder;
    final TopicInfo topic;

    PhotoGridItemListener(PhotoGridHolder holder, TopicInfo topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public final void onItemClick(int index) {
        // Forward the photo tap to the listener
        if (this.holder.listener != null) {
            ((FeedActionListener) this.holder.listener).onPhotoClicked(this.topic.getPhotos(), index);
        }
    }
}
