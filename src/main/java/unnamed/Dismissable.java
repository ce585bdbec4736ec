/*
 * One-method contract, dismiss2(); MenuManager implements it as a no-op.
 */
package unnamed;

public interface Dismissable {
    void dismiss2();
}
