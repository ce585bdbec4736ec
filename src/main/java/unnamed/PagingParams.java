package unnamed;

/**
 * The page a list request asks for: its number, its size and the order of the list ("" for the
 * service's own order).
 */
public final class PagingParams {
    public final int page;
    public final int size;
    public final String order;

    public PagingParams(int page, int size, String order) {
        this.page = page;
        this.size = size;
        this.order = order;
    }
}
