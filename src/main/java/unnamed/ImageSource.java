package unnamed;

/**
 * The sources an image URI names by its scheme, as universal-image-loader reads them.
 */
public enum ImageSource {
    HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

    private final String scheme;
    private final String prefix;

    ImageSource(String scheme) {
        this.scheme = scheme;
        this.prefix = scheme + "://";
    }

    /** Puts the scheme in front of a path: DRAWABLE.wrap("2130838360") is "drawable://2130838360". */
    public final String wrap(String path) {
        return prefix + path;
    }

    public final String toUri(String path) {
        return wrap(path);
    }
}
