package unnamed;

public class VideoTopicItem {
}
