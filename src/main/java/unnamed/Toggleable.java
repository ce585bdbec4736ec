/*
 * Contract for attach and detach callbacks plus a checked-state query.
 */
package unnamed;

public interface Toggleable {
    void onAttach();

    void onDetach();

    boolean isChecked();
}
