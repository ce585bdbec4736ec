/*
 * Plain list entry holding display fields, a sort letter and selection state.
 */
package unnamed;

public final class IndexedItem {
    public int state = 0;
    public String id;
    public String name;
    public String iconUrl;
    public String summary;
    public String tag = "";
    public long timestamp;
    public String sortLetter = "A";
    public boolean selected;

    @Override
    public final boolean equals(Object obj) {
        // Two items are equal when their ids match and other fields are ignored; a null id on this
        // item throws.
        if (obj instanceof IndexedItem) {
            return this.id.equals(((IndexedItem) obj).id);
        }
        return false;
    }
}
