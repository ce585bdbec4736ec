package unnamed;

public class TopicDetailModel {
}
