/*
 * Callback contract taking a MenuConfig through a single bindConfig method.
 */
package unnamed;

public interface Attachable {
    void bindConfig(MenuConfig config);
}
