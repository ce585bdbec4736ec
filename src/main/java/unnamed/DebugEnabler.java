package unnamed;

import android.content.Context;

/**
 * A page turns on debugging of the web pages (enableDebug): the web views' contents become
 * debuggable and the console address it names (url and port) is kept in the settings with its
 * key and signature. Answers "1" once on.
 */
public final class DebugEnabler {
    private DebugEnabler() {
    }

    public static String enable(Context context, String key, String sign, String url, int port) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        PreferenceStore prefs = SettingsManager.getInstance().getPreferences();
        prefs.putString("pref_debug_console", url + ":" + port);
        prefs.putString("pref_debug_key", key);
        prefs.putString("pref_debug_sign", sign);
        return "1";
    }
}
