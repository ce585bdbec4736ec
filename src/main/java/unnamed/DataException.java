package unnamed;

/**
 * The answer could not be read: a body that is no JSON, or data missing that the request needs.
 */
public class DataException extends Exception {
	public DataException() {
		super();
	}

	public DataException(String message) {
		super(message);
	}

	public DataException(Throwable cause) {
		super(cause);
	}
}
