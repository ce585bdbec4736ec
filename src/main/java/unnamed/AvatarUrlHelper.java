package unnamed;

/**
 * The address of a picture the servers name: a full URL as it is, a path on the servers made into
 * a URL on them (ServiceFactory's base URL).
 */
public final class AvatarUrlHelper {
	private AvatarUrlHelper() {
	}

	public static String getImageUrl(String url) {
		if (url == null || url.length() == 0 || url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("file:") || url.startsWith("content:")) {
			return url;
		}
		return ServiceFactory.getBackendUrl() + (url.startsWith("/") ? "" : "/") + url;
	}

	/** The picture scaled to {@code width} x {@code height}. */
	public static String buildUrl(String url, int width, int height) {
		String full = getImageUrl(url);
		if (full == null || full.length() == 0) {
			return full;
		}
		return full + (full.indexOf('?') < 0 ? '?' : '&') + "w=" + width + "&h=" + height;
	}
}
