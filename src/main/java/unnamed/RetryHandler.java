/*
 * Retries after any IOException while the execution count is below 5: counts 1 to 4 retry, so a
 * request runs at most five times.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
    RetryHandler() {
    }

    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return executionCount < 5;
    }
}
