package unnamed;

/**
 * A page that re-applies its skin resources when the skin changes.
 */
public interface SkinChangeListener {
    void onSkinChanged();
}
