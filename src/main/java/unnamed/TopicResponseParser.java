package unnamed;

public class TopicResponseParser {
}
