package unnamed;

/** The keys of the Bundle a web page's request (type 3101) answers with. */
public final class RequestResultKeys {
	/** The answer's text, handed to the page as it came. */
	public static final String RESULT = "result";

	private RequestResultKeys() {
	}
}
