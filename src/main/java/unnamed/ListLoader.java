package unnamed;

/**
 * Loads the pages of one community call: each page posts the call's parameters with the page
 * asked for.
 */
public class ListLoader<T> extends DataLoader<T> {
    public final RequestBuilder request;

    public ListLoader(RequestBuilder request) {
        this.request = request;
    }

    @Override
    protected BaseRequest createRequest(int page) {
        return request.newRequest(page);
    }
}
