/*
 * Click handler for the photo grid of one adapter row. It forwards the clicked photo index
 * together with the photo list of the row's current item.
 */
package unnamed;

import cn.brivovia.sns.base.widget.ninegridlayout.NineGridlayout;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class PhotoClickListener implements NineGridlayout.OnPhotoClickListener {
    final TopicInfoAdapter adapter;
    final int position;

    PhotoClickListener(TopicInfoAdapter topicInfoAdapter, int i) {
        this.adapter = topicInfoAdapter;
        this.position = i;
    }

    @Override
    public final void onPhotoClick(int i) {
        // The item is fetched by the stored row position at click time, so it reflects the
        // adapter's data as it is then. A null item sends a null photo list with the index.
        TopicInfo item = this.adapter.getItem(this.position);
        if (this.adapter.listener != null) {
            this.adapter.listener.onPhotoClick(item == null ? null : item.getPhotos(), i);
        }
    }
}
