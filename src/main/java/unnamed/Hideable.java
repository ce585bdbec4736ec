/*
 * One-method contract, onFloatClick(), with no arguments or result.
 */
package unnamed;

public interface Hideable {
    void onFloatClick();
}
