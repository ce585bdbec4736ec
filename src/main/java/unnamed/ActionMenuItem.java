package unnamed;

/**
 * One row of an option menu (copy, delete, blacklist, take a photo…): its text, the action value
 * the menu's listener reads back (1 marks delete) and whether the row can be picked.
 */
public class ActionMenuItem {
    public String text;
    public int value;
    public boolean enabled;

    public ActionMenuItem(String text, int value, boolean enabled) {
        this.text = text;
        this.value = value;
        this.enabled = enabled;
    }
}
