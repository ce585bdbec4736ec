package unnamed;

public class TopicWrapper {
}
