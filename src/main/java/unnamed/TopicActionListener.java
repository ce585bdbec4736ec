package unnamed;

public class TopicActionListener<T> {
}
