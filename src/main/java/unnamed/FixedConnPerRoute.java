/*
 * Allows six connections on every route, the same as the pool's total limit.
 */
package unnamed;

import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;

final class FixedConnPerRoute implements ConnPerRoute {
    FixedConnPerRoute() {
    }

    public final int getMaxForRoute(HttpRoute httpRoute) {
        return 6;
    }
}
