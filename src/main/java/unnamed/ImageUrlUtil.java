package unnamed;

import android.text.TextUtils;

/**
 * Turns the image addresses the services send into ones the image loader can fetch: a
 * scheme-relative address ("//host/path") gets http, anything else is kept.
 */
public final class ImageUrlUtil {
    private ImageUrlUtil() {
    }

    public static String toImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.startsWith("//") ? "http:" + url : url;
    }

    public static String toAvatarUrl(String url) {
        return toImageUrl(url);
    }
}
