package unnamed;

public class TopicViewPresenter {
}
