/*
 * Holds a pinned flag and an integer position.
 */
package unnamed;

public final class FloatWindowState {
    boolean pinned;
    int position;
}
