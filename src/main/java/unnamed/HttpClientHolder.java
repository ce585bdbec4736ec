/*
 * Lazily builds one shared HttpClient for plain HTTP, with 3-second timeouts, a six-connection
 * thread-safe pool, the "easy" cookie policy and RetryHandler. getClient is synchronized on the
 * class, so concurrent first callers get the same client. A new client is built only while no
 * holder or client exists. The user agent is computed once from the application instance and kept
 * in a static field, so later rebuilds reuse it.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientHolder {
    private static HttpClientHolder instance;
    private static String userAgent;
    private DefaultHttpClient client;

    private HttpClientHolder() {
    }

    public static synchronized DefaultHttpClient getClient() {
        if (instance == null || instance.client == null) {
            instance = new HttpClientHolder();
            RetryHandler requestRetryHandler = new RetryHandler();
            BasicHttpParams params = new BasicHttpParams();
            // Connect and read timeouts are both 3000 ms. With stale checking off, a pooled
            // connection closed by the server fails with an IOException on use, and RetryHandler
            // then decides whether to retry.
            HttpConnectionParams.setConnectionTimeout(params, 3000);
            HttpConnectionParams.setSoTimeout(params, 3000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "utf-8");
            if (userAgent == null) {
                userAgent = UserAgentHelper.getUserAgent(BrivoViaClientApplication.getInstance());
            }
            HttpProtocolParams.setUserAgent(params, userAgent);
            HttpProtocolParams.setUseExpectContinue(params, false);
            // The total limit and the per-route limit are both 6, so one host can take the whole
            // pool.
            ConnManagerParams.setMaxTotalConnections(params, 6);
            ConnManagerParams.setMaxConnectionsPerRoute(params, new FixedConnPerRoute());
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // http on port 80 is the only registered scheme, so only http URLs can be executed
            // through this client.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            DefaultHttpClient client = new DefaultHttpClient(
                    new ThreadSafeClientConnManager(params, schemeRegistry)
                    , params);
            EasyCookieSpecFactory easyCookieSpecFactory = new EasyCookieSpecFactory();
            client.getCookieSpecs().
                    register("easy", easyCookieSpecFactory);
            // Selects the policy registered just above; this name must match the registration key
            // "easy".
            client.getParams().setParameter("http.protocol.cookie-policy", "easy");
            instance.client = client;
            instance.client.setHttpRequestRetryHandler(requestRetryHandler);
        }
        return instance.client;
    }
}
