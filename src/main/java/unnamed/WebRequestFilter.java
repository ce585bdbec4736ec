package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Which pages may have their requests answered by the app (WebViewEx.shouldInterceptRequest):
 * policy 1 for the pages of the app's own H5 servers, 0 for every other page.
 */
public final class WebRequestFilter {
    public static final int POLICY_NONE = 0;
    public static final int POLICY_INTERCEPT = 1;

    private static Set<String> hosts;

    private WebRequestFilter() {
    }

    /** Reads the H5 servers' hosts once (client, guild, SNS, public accounts). */
    public static synchronized void init() {
        if (hosts != null) {
            return;
        }
        Set<String> found = new HashSet<String>();
        int[] services = {1, 2, 5, 6};
        for (int service : services) {
            String server = ServiceFactory.getService(service).getH5Server();
            String host = TextUtils.isEmpty(server) ? null : Uri.parse(server).getHost();
            if (!TextUtils.isEmpty(host)) {
                found.add(host);
            }
        }
        hosts = found;
    }

    public static synchronized int getPolicy(String pageUrl) {
        if (hosts == null || TextUtils.isEmpty(pageUrl)) {
            return POLICY_NONE;
        }
        String host = Uri.parse(pageUrl).getHost();
        return host != null && hosts.contains(host) ? POLICY_INTERCEPT : POLICY_NONE;
    }
}
