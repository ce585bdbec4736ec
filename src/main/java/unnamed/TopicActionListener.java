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
}
