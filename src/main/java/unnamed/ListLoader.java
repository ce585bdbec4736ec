package unnamed;

/**
 * Loads the pages of one community call: each page posts the call's parameters with the page
 * asked for.
 */
public class ListLoader<T> extends DataLoader<T> {
    public final RequestBuilder request;

    private final ListRequest<T> paging = new ListRequest<T>(this);

    public ListLoader(RequestBuilder request) {
        this.request = request;
    }

    /** This loader's paging (FeedListSubFragment resets it before each load). */
    public ListRequest<T> a() {
        return paging;
    }

    /** The same paging, under the name the feed's cache callback uses. */
    public ListRequest<T> getAdapter() {
        return paging;
    }

    @Override
    protected BaseRequest createRequest(int page) {
        return request.newRequest(page);
    }
}
