package unnamed;

public class TopicIdResolver {
}
