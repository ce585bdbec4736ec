package unnamed;

/** Told when a page asks its host to show or hide what it covers (the JS bridge's setGameDetailPageScroll). */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
