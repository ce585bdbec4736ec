/*
 * Supplies a title string; sortByName defaults to doing nothing.
 */
package unnamed;

public interface Titled {
    String getTitle();

    default void sortByName() {
    }
}
