package unnamed;

/**
 * String checks used across the app. "Blank" also counts a string of only whitespace as empty.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** A value that is set: neither empty nor the text "null" that String.valueOf gives for null. */
    public static boolean isValid(String s) {
        return !isBlank(s) && !"null".equalsIgnoreCase(s.trim());
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Empty for null and for "null" (a missing value passed through String.valueOf), else the value trimmed. */
    public static String normalize(String s) {
        return isValid(s) ? s.trim() : "";
    }
}
