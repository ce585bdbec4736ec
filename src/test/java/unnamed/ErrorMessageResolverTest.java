/*
 * Calls ErrorMessageResolver.resolve directly with a code and a server message and compares the
 * returned text. The handled codes and the values -1 and -2 map to the resolver's own constants.
 * Other codes return the server message, or an empty string when the message is missing or blank.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text a failed request shows: the app's own for the codes it handles, else the server's. */
public class ErrorMessageResolverTest {
    @Test
    public void codesTheAppHandlesGetItsOwnText() {
        assertEquals(ErrorMessageResolver.MSG_ACCOUNT_CHECK, ErrorMessageResolver.resolve(5000029, "server text"));
        assertEquals(ErrorMessageResolver.MSG_OLD_PASSWORD, ErrorMessageResolver.resolve(5002650, null));
        assertEquals(ErrorMessageResolver.MSG_DATA_ERROR, ErrorMessageResolver.resolve(-1, "org.json.JSONException"));
    }

    @Test
    public void otherCodesShowTheServerMessageOrNothing() {
        assertEquals("昵称已被占用", ErrorMessageResolver.resolve(5001207, "昵称已被占用"));
        // A blank server message gives an empty string, not the spaces.
        assertEquals("", ErrorMessageResolver.resolve(5001207, "  "));
        assertEquals(ErrorMessageResolver.MSG_NETWORK, ErrorMessageResolver.resolve(-2, null));
        // This call passes the message first and the code as a long, so it resolves to a different
        // resolve overload. A null message gives an empty string.
        assertEquals("", ErrorMessageResolver.resolve(null, 5001207L));
    }
}
