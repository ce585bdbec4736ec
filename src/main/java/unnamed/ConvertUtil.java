/*
 * Both methods try a Number first, then the value's trimmed text, and fall back to 0; they differ
 * in how the text is parsed.
 */
package unnamed;

/** Number conversions: a Number's int or long value, a text parsed as one, 0 for anything else. */
public final class ConvertUtil {
    private ConvertUtil() {
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                // Parsing as a double accepts decimals and truncates them: " 3.7 " gives 3, and
                // out-of-range values saturate at the int limits under Java's cast rules.
                return (int) Double.parseDouble(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value != null) {
            try {
                // Unlike toInt, decimal text is refused here: "3.7" gives 0.
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
