package unnamed;

public class TopicInfoCallback {
}
