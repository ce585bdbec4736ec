/*
 * Contract for a visibility query plus enter and exit callbacks.
 */
package unnamed;

public interface Expandable {
    boolean isVisible();

    void onEnter();

    void onExit();
}
