package unnamed;

/**
 * One report's session on a category's channel: the category and the options (hook) it was opened
 * with. The sink hears each event with its handle.
 */
public final class Handle {
    public final String category;
    public final SessionOptions options;

    public Handle(String category, SessionOptions options) {
        this.category = category;
        this.options = options;
    }
}
