package unnamed;

public class BaseFeedHolder<T> {
}
