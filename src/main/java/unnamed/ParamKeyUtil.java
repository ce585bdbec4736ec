package unnamed;

/**
 * Argument checks, and the text form of a parameter key.
 */
public final class ParamKeyUtil {
	private ParamKeyUtil() {
	}

	public static <T> T checkNotNull(T value) {
		if (value == null) {
			throw new NullPointerException();
		}
		return value;
	}

	public static <T> T checkNotNull(T value, String message) {
		if (value == null) {
			throw new NullPointerException(message);
		}
		return value;
	}

	/** The key itself, checked for nothing: a null key stays null and leaves just the value. */
	public static Integer toKey(Integer key) {
		return key;
	}
}
