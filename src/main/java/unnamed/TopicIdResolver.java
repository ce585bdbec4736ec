package unnamed;

/**
 * The feed type of the list a topic page was opened from (2 a guild's feed, 4 a user's feed, 0
 * elsewhere): it decides where the page's user names lead.
 */
public final class TopicIdResolver {
    public static int mode;

    private TopicIdResolver() {
    }
}
