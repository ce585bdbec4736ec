package unnamed;

public class HeaderScrollListener {
}
