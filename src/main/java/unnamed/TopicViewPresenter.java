package unnamed;

import cn.brivovia.sns.feed.detail.TopicDetailFragment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.Observable;

/**
 * The topic half of a topic page: the holder and its content blocks observe the page's topic and
 * are shown it again whenever it changes.
 */
public final class TopicViewPresenter {
    public final TopicInfoHolder holder;
    public final TopicDetailModel model;
    final TopicObservable topic = new TopicObservable();

    static final class TopicObservable extends Observable {
        void publish(TopicInfo info) {
            setChanged();
            notifyObservers(info);
        }
    }

    /** The model's topic changed (arguments read, or loaded): it is shown again. */
    private final java.util.Observer modelObserver = new java.util.Observer() {
        @Override
        public void update(Observable observable, Object data) {
            refresh();
        }
    };

    public TopicViewPresenter(TopicInfoHolder holder, TopicDetailModel model) {
        this.holder = holder;
        this.model = model;
    }

    /** Subscribes the holder's blocks and shows the topic the page has now. */
    public void bind(TopicDetailFragment fragment) {
        model.deleteObserver(modelObserver);
        model.addObserver(modelObserver);
        topic.deleteObservers();
        topic.addObserver(holder);
        topic.addObserver(holder.views.media);
        topic.addObserver(holder.views.share);
        topic.addObserver(holder.views.action);
        topic.addObserver(holder.views.likes);
        topic.addObserver(holder.views.header);
        topic.addObserver(holder.views.userInfo);
        refresh();
    }

    public void refresh() {
        TopicInfo info = model.infoStore.getInfo();
        if (info != null) {
            topic.publish(info);
        }
    }
}
