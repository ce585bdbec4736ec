package unnamed;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.impl.cookie.BrowserCompatSpec;

final class EasyCookieSpec extends BrowserCompatSpec {
    final EasyCookieSpecFactory factory;

    EasyCookieSpec(EasyCookieSpecFactory cookieSpecFactory) {
        super();
        this.factory = cookieSpecFactory;
    }

    // Cookies are only logged here, never rejected.
    public final void validate(Cookie cookie, CookieOrigin origin) {
        Logger.logDebug("DataDroid#BrowserCompatSpec validate cookie.getDomain: " + cookie.getDomain() + " origin.getHost: " + origin.getHost(), new Object[0]);
    }
}
