/*
 * Binds a topic to a clickable text row. update, called by an Observable, stores the topic and
 * shows its text, and the row's click passes the stored topic to the holder's listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

/**
 * The head of a topic page: the topic's text. A tap on it reports the topic to the listener.
 */
public final class ReplyBar extends BaseFeedHolder<FeedActionListener<TopicInfo>> {
    TopicInfo topic;
    final TextView textView;

    public ReplyBar(View view) {
        super(view);
        // A null view leaves textView null and sets no click listener, so update then only keeps
        // the topic.
        this.textView = view != null ? (TextView) view.findViewById(R.id.sns_content) : null;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before the first update, or with no listener, do nothing.
                    if (listener != null && topic != null) {
                        listener.onDetailClicked(topic);
                    }
                }
            });
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            topic = (TopicInfo) data;
            if (textView != null) {
                textView.setText(topic.getText());
            }
        }
    }
}
