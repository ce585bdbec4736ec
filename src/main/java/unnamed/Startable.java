/*
 * One-method contract, onCreate(), taking no arguments and returning nothing.
 */
package unnamed;

public interface Startable {
    void onCreate();
}
