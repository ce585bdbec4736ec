package unnamed;

import android.view.View;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;
import java.util.Observer;

/**
 * The row of a topic that shows who posted it. It observes the topic, and a tap on it hands the
 * topic to its listener.
 */
public final class TitleBar implements Observer {
    public final View itemView;
    private TopicInfo topic;
    private ValueListener<TopicInfo> listener;

    public TitleBar(View itemView) {
        this.itemView = itemView;
        if (itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && topic != null) {
                        listener.accept(topic);
                    }
                }
            });
        }
    }

    public void setListener(ValueListener<TopicInfo> listener) {
        this.listener = listener;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TopicInfo) {
            this.topic = (TopicInfo) data;
        }
    }
}
