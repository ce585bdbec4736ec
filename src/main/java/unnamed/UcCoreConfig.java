package unnamed;

import com.uc.webview.export.WebView;

/**
 * Which browser core the web views run on. The pages wait for the core to be loaded before the
 * first web view is made (WebViewEx counts a web view made earlier).
 */
public final class UcCoreConfig {
    private static final UcCoreConfig INSTANCE = new UcCoreConfig();

    private UcCoreConfig() {
    }

    public static UcCoreConfig getInstance() {
        return INSTANCE;
    }

    /** Whether a core is there to run the web views: the U3/U4 core or the system's web view. */
    public boolean isLoaded() {
        int core = WebView.getCoreType();
        return core == WebView.CORE_TYPE_U3 || core == WebView.CORE_TYPE_ANDROID || core == WebView.CORE_TYPE_U4;
    }
}
