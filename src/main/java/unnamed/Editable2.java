package unnamed;

/**
 * Held in MenuConfig.loadListener; no implementation appears among these classes.
 */
public interface Editable2 {
    void onPageStart();

    void onPageEnd();

    void onLoad();

    void onUnload();
}
