package unnamed;

public interface FeedListView<T> {
}
