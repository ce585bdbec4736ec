package unnamed;

/**
 * The keys of a public account search ("im_search_public_account"): by number or by name, and
 * what to look for.
 */
public final class PublicAccountSearchConstants {
    public static final String KEY_SEARCH_BY_ID = "key_search_by_id";
    public static final String KEY_KEYWORD = "key_keyword";

    private PublicAccountSearchConstants() {
    }
}
