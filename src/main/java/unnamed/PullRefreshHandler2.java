package unnamed;

public class PullRefreshHandler2 {
}
