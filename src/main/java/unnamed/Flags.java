/*
 * Exposes one shared constant, a boxed Boolean true.
 */
package unnamed;

public interface Flags {
    Boolean ENABLED = Boolean.valueOf(true);
}
