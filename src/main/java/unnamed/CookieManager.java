package unnamed;

/** The name the web pages use for CookieUtil: a cookie for the app's web views. */
public final class CookieManager {
    private CookieManager() {
    }

    public static void setCookie(String domain, String name, String value) {
        CookieUtil.setCookie(domain, name, value);
    }
}
