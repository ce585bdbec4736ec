package unnamed;

public class RecommendStateListener {
}
