package unnamed;

import android.content.Context;
import android.os.Build;

/** The user agent of the app's web views and HTTP requests: the system's, plus the app and its version. */
public final class UserAgentHelper {
    private UserAgentHelper() {
    }

    public static String getUserAgent(Context context) {
        String system = System.getProperty("http.agent");
        if (system == null) {
            system = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        }
        return system + " BrivoViaGameCenter/" + VersionUtil.getVersionName(context) + " ch/" + AppUtils.getChannel(context);
    }
}
