package unnamed;

import android.content.res.Configuration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account client's session: the session id its requests carry (the sid of the login, or the
 * one a request brings), the screen orientation, and the system config the server sent.
 */
public final class SessionHelper {
    private static String sessionId = "";
    private static JSONObject config = new JSONObject();

    /** A request that brings its own session id makes it the current one. */
    public static void update(String session) {
        if (session != null && session.length() > 0) {
            sessionId = session;
        }
    }

    public static String getSessionId() {
        String sid = AccountUtil.getSid();
        return sid != null && sid.length() > 0 ? sid : sessionId;
    }

    public static boolean isLoggedIn() {
        return AccountUtil.isLoggedIn();
    }

    public static String getOrientation() {
        if (AccountGlobals.appContext == null) {
            return null;
        }
        int orientation = AccountGlobals.appContext.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
    }

    /** The system config as the server sent it (kept in the config file). */
    public static void applyConfig(String json) {
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            AccountLogger.warn("SessionHelper", "applyConfig", e.getMessage());
        }
    }

    public static JSONObject getConfig() {
        return config;
    }
}
