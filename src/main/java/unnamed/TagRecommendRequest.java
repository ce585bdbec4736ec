package unnamed;

public class TagRecommendRequest {
}
