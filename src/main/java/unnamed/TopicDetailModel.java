package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * What a topic page shows: the topic (once it has an author it counts as loaded) and the
 * comments that came with it.
 */
public final class TopicDetailModel extends java.util.Observable {

    /** The topic of the page. */
    public static final class InfoStore {
        TopicInfo info;

        public TopicInfo getInfo() {
            return info;
        }

        public boolean isLoaded() {
            return info != null && info.getAuthor() != null;
        }
    }

    public final InfoStore infoStore = new InfoStore();
    public final List<TopicComment> comments = new ArrayList<>();

    public void setData(TopicInfo info) {
        infoStore.info = info;
        comments.clear();
        if (info != null && info.getComments() != null) {
            comments.addAll(info.getComments());
        }
        // The page's views (TopicViewPresenter) show the new topic.
        setChanged();
        notifyObservers(info);
    }

    /** The topic handed to the page ("topicInfo"), or just its id ("topicId") to be loaded. */
    public void loadArguments(Bundle args) {
        if (args == null) {
            return;
        }
        args.setClassLoader(TopicInfo.class.getClassLoader());
        TopicInfo info = args.getParcelable("topicInfo");
        if (info == null && !TextUtils.isEmpty(args.getString("topicId"))) {
            info = new TopicInfo();
            info.setId(args.getString("topicId"));
        }
        setData(info);
    }
}
