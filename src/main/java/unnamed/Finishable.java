/*
 * One-method contract, onClear(); MenuManager implements it as empty.
 */
package unnamed;

public interface Finishable {
    void onClear();
}
