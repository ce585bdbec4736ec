/*
 * Holds the short query parameter names that the socket service reads first, along with its server
 * and context.
 */
package unnamed;

import android.content.Context;

public final class SocketServiceConfig {
    /**
     * These keys are static and mutable, so changing one changes the lookups for every handler.
     */
    public static String actionKey = "ac";
    public static String gameIdKey = "gi";
    public static String channelKey = "ch";
    public SocketServer server;
    private Context context;

    public SocketServiceConfig(Context context) {
        this.context = context;
    }
}
