package unnamed;

public class FeedCacheHelper {
}
