package unnamed;

public class ScrollDispatcher {
}
