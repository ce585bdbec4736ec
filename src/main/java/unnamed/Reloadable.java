/*
 * One-method contract, reload(), with no arguments; MenuManager leaves it empty.
 */
package unnamed;

public interface Reloadable {
    void reload();
}
