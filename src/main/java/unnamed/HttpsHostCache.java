package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download hosts that are also served over https, each with its https host name (a JSON
 * object kept in the settings under "pref_https_hosts"); DownloadManagerThread.toHttpsUrl reads
 * it. Loaded once at start (PretreatmentState).
 */
public final class HttpsHostCache {
    private static final HttpsHostCache INSTANCE = new HttpsHostCache();

    public volatile Map<String, String> httpsHosts;

    private HttpsHostCache() {
    }

    public static HttpsHostCache getInstance() {
        return INSTANCE;
    }

    public static void init() {
        Map<String, String> hosts = new HashMap<String, String>();
        String stored = SettingsManager.getInstance().getPreferences().getString("pref_https_hosts", "{}");
        try {
            JSONObject json = new JSONObject(stored);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String host = keys.next();
                hosts.put(host, json.optString(host));
            }
        } catch (JSONException e) {
            Logger.logException();
        }
        INSTANCE.httpsHosts = hosts;
    }
}
