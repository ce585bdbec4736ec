/*
 * One-method contract, onPrepare(), taking no arguments and returning nothing.
 */
package unnamed;

public interface Refreshable {
    void onPrepare();
}
