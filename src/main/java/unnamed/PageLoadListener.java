package unnamed;

public class PageLoadListener {
}
