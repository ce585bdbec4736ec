/*
 * Carries a name and a title for one list entry and, when the four-argument constructor is used,
 * arrays of options and option labels. With the two-argument constructor both arrays stay null, so
 * readers must allow for that.
 */
package unnamed;

public final class ListItemData {
    String name = "";
    String title;
    String[] options;
    String[] optionLabels;

    public ListItemData(String name, String title) {
        this.name = name;
        this.title = title;
    }

    public ListItemData(String name, String title, String[] options, String[] optionLabels) {
        this.title = title;
        this.name = name;
        this.options = options;
        this.optionLabels = optionLabels;
    }
}
