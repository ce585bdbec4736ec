package unnamed;

/**
 * What a topic row reports: taps on its parts, each with the row's topic.
 */
public interface TopicActionListener<T> {
    void onEventClick(T item);

    void onCommentIndicatorClick(T item);

    void onCommentButtonClick(T item);

    void onShareClick(T item);

    void onTitleClick(T item);

    void onLikeClick(T item);

    void onVideoPlayClick(String videoUrl);

    void onLinkClick(T item);

    void onUserClick(cn.brivovia.sns.feed.model.pojo.GuildUserInfo user, cn.brivovia.sns.feed.model.pojo.TopicComment comment);

    void onCommentClick(cn.brivovia.sns.feed.model.pojo.TopicComment comment, T item);

    void onCommentLongClick(cn.brivovia.sns.feed.model.pojo.TopicComment comment, T item);

    void onReplyClick(cn.brivovia.sns.feed.model.pojo.TopicComment comment, T item);

    void onDeleteClick(cn.brivovia.sns.feed.model.pojo.TopicComment comment, T item);

    void onShowAllComments(T item);

    /** A photo of the topic's grid was tapped: the topic's photos and the one tapped. */
    void onPhotoClick(java.util.List<String> photos, int index);
}
