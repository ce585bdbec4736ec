/*
 * One-method contract, share(); MenuConfig holds several Closable listener fields.
 */
package unnamed;

public interface Closable {
    void share();
}
