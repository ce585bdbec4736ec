/*
 * Click listener that passes its captured topic to the holder's listener as a topic click. It
 * reads the listener at click time, so a listener bound later is the one that gets called.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

final class ClickableListener implements View.OnClickListener {
    final ClickableHolder holder;
    final TopicInfo topic;

    ClickableListener(ClickableHolder holder, TopicInfo topic) {
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public final void onClick(View v) {
        ((FeedActionListener) this.holder.listener).onTopicClicked(this.topic);
    }
}
