/*
 * Click handler for a video topic: when a listener is bound, it passes the topic's remote video
 * URL as a video click. The topic is held as Object and cast at click time.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class VideoClickListener implements View.OnClickListener {
    final VideoPhotoHolder holder;
    final Object topicInfo;

    VideoClickListener(VideoPhotoHolder holder, Object topicInfo) {
        this.holder = holder;
        this.topicInfo = topicInfo;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.listener != null) {
            ((TopicInfo) this.topicInfo).getVideoUrl();
            ((FeedActionListener) this.holder.listener).onVideoUrlClicked(((TopicInfo) this.topicInfo).getVideoRemoteUrl());
        }
    }
}
