package unnamed;

/**
 * Makes a category's channel, and the handle of one report on it.
 */
final class ChannelFactory {
    private ChannelFactory() {
    }

    static Channel create(String category) {
        return new Channel(category);
    }

    static Handle create(String category, Channel channel, SessionOptions options) {
        return new Handle(category, options);
    }
}
