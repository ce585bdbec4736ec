/*
 * Registered under "easy". Every call returns a new EasyCookieSpec and ignores the HTTP
 * parameters.
 */
package unnamed;

import org.apache.http.cookie.CookieSpec;
import org.apache.http.cookie.CookieSpecFactory;
import org.apache.http.params.HttpParams;

final class EasyCookieSpecFactory implements CookieSpecFactory {
    EasyCookieSpecFactory() {
    }

    public final CookieSpec newInstance(HttpParams httpParams) {
        return new EasyCookieSpec(this);
    }
}
