package unnamed;

import android.webkit.CookieManager;

/** Sets cookies for the app's web views, through android.webkit.CookieManager. */
public final class CookieUtil {
    private CookieUtil() {
    }

    public static void setCookie(String domain, String name, String value) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(domain, name + "=" + value + "; domain=" + domain + "; path=/");
        cm.flush();
    }
}
