package unnamed;

/**
 * A failed answer, or a failed connection, after which the request may be sent again.
 */
public class ApiRetryException extends ApiException {
	public ApiRetryException(String message, long code) {
		super(message, code);
	}
}
