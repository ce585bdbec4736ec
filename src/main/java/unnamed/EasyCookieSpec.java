/*
 * A browser-compatible cookie spec that HttpClientHolder registers under the name "easy". It
 * changes only validation, adding a debug log line before the inherited check.
 */
package unnamed;

import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.impl.cookie.BrowserCompatSpec;

final class EasyCookieSpec extends BrowserCompatSpec {
    final EasyCookieSpecFactory factory;

    EasyCookieSpec(EasyCookieSpecFactory cookieSpecFactory) {
        super();
        this.factory = cookieSpecFactory;
    }

    // Cookies are logged, then validated like the browser-compatible spec does.
    public final void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
        Logger.logDebug("DataDroid#BrowserCompatSpec validate cookie.getDomain: " + cookie.getDomain() + " origin.getHost: " + origin.getHost(), new Object[0]);
        // A MalformedCookieException from the inherited check still propagates, so the log line
        // never causes a rejected cookie to be accepted.
        super.validate(cookie, origin);
    }
}
