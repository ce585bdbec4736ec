package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Date text conversions. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The date of text (in pattern from) written in pattern to; the text unchanged when it does not parse. */
    public static String convertDateFormat(String text, String from, String to) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(text));
        } catch (ParseException | IllegalArgumentException e) {
            return text;
        }
    }
}
