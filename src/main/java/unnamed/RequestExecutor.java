package unnamed;

import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Sends one community call; the listener hears its result bundle or its failure.
 */
public final class RequestExecutor {
    private final RequestBuilder request;

    public RequestExecutor(RequestBuilder request) {
        this.request = request;
    }

    public void execute(RequestManager.RequestListener listener) {
        request.newRequest(0).send(listener);
    }
}
