/*
 * Same single onFloatClick() signature as Hideable, under a separate type.
 */
package unnamed;

public interface Resettable {
    void onFloatClick();
}
