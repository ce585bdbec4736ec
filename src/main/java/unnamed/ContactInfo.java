package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * The patterns that find contact details in a text: web addresses, e-mail addresses and phone
 * numbers.
 */
public final class ContactInfo {
    public static final Pattern URL_PATTERN = Patterns.WEB_URL;
    public static final Pattern url = URL_PATTERN;
    public static final Pattern email = Patterns.EMAIL_ADDRESS;
    public static final Pattern phone = Patterns.PHONE;

    private ContactInfo() {
    }
}
