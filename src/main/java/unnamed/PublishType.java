package unnamed;

/**
 * What a topic post carries: text with photos, or a shared item (a game, a post) with its card.
 */
public enum PublishType {
    PUBLISH_TYPE_TEXT_PHOTO(0),
    PUBLISH_TYPE_SHARE_INFO(2);

    public final int value;

    PublishType(int value) {
        this.value = value;
    }
}
