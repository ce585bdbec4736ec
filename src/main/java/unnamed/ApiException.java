package unnamed;

/**
 * The server answered with a failed state: its message and code.
 */
public class ApiException extends Exception {
	private final long code;

	public ApiException(String message, long code) {
		super(message);
		this.code = code;
	}

	public final long getCode() {
		return code;
	}
}
