package unnamed;

/**
 * Where a page the app opens is loaded from: an address on the code's fixed server moves to the
 * servers the ServiceFactory setting names; every other address stays as it is.
 */
public final class UrlRewriter {
	private static UrlRewriter instance;

	private UrlRewriter() {
	}

	public static synchronized UrlRewriter getInstance() {
		if (instance == null) {
			instance = new UrlRewriter();
		}
		return instance;
	}

	public String rewrite(String url) {
		return ServiceFactory.resolve(url);
	}
}
