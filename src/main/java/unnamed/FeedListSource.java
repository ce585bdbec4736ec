package unnamed;

/**
 * The list a topic row belongs to and the feed type of that list (0 all, 1 followed, 2 guild,
 * 3 nearby, 4 one user's).
 */
public final class FeedListSource {
    public final Object list;
    public final int feedType;

    public FeedListSource(Object list, int feedType) {
        this.list = list;
        this.feedType = feedType;
    }
}
