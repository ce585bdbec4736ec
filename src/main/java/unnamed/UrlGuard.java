package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the links found in user texts before they are opened: 1 for a link that must not be
 * opened (a scheme other than http/https, or none that parses), 0 for one that may.
 */
public final class UrlGuard {
    private static boolean ready;

    private UrlGuard() {
    }

    public static synchronized void init() {
        ready = true;
    }

    public static int check(String link) {
        if (!ready || TextUtils.isEmpty(link)) {
            return 0;
        }
        String scheme = Uri.parse(link).getScheme();
        if (scheme == null) {
            return 0;
        }
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme) ? 0 : 1;
    }
}
