package unnamed;

/**
 * A page that opens what its lists point at: a thread or one of its posts in the app (content
 * types 0 and 1), or a web page.
 */
public interface FragmentCallback {
    void openThreadOrUrl(int contentType, int threadId, int postId, String url);
}
