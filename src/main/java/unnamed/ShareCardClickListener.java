/*
 * Click handler for a share card: it casts the captured topic from Object to TopicInfo and passes
 * it to the holder's listener as a share click. It does nothing when no listener is bound.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ShareCardClickListener implements View.OnClickListener {
    final ShareCardHolder holder;
    final Object topicInfo;

    ShareCardClickListener(ShareCardHolder holder, Object topicInfo) {
        this.holder = holder;
        this.topicInfo = topicInfo;
    }

    @Override
    public final void onClick(View v) {
        if (this.holder.listener != null) {
            ((FeedActionListener) this.holder.listener).onShareClicked((TopicInfo) this.topicInfo);
        }
    }
}
