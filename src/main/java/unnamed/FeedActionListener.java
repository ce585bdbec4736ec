package unnamed;

import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.List;

public interface FeedActionListener<T> { // Hook callback of action taken by user
    void onDetailClicked(T t);
    /**
     * array_index is the position of the tapped photo within photo.
     */
    void onPhotoClicked(List<String> photo, int array_index);
    void onTopicClicked(TopicInfo topic);
    void onShareClicked(T t);
    void onVideoUrlClicked(String videoUrl);
}
