/*
 * Contract to query, add and remove a favorite state.
 */
package unnamed;

public interface Navigable {
    boolean isFavorite();

    void addFavorite();

    void removeFavorite();
}
