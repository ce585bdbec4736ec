/*
 * Binds a topic to a clickable action area: every TopicInfo update replaces the button's click
 * listener with one that reports that topic to the bound feed listener.
 */
package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

public final class ClickableHolder extends BaseFeedHolder<FeedActionListener<TopicInfo>> {
    private ClickableViews views;

    public ClickableHolder(View view) {
        super(view);
        this.views = new ClickableViews(view);
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Other data types are ignored, and the previous click listener stays in place.
        if (data instanceof TopicInfo) {
            TopicInfo topicInfo = (TopicInfo) data;
            this.views.button.setOnClickListener(new ClickableListener(this, topicInfo));
        }
    }

    final static class ClickableViews {

        View button;

        public ClickableViews(View actionView) {
            this.button = actionView.findViewById(R.id.action_layout);
        }
    }
}
