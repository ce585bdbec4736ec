package unnamed;

public class FeedDataFactory {
}
