/*
 * Plain mutable holder that pairs a display name with the ChoiceMenu callback for one entry.
 */
package unnamed;

public final class ChoiceMenuItem {
    public String name;
    public ChoiceMenu.ChoiceMenuCallback callback;
};
