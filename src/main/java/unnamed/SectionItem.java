/*
 * Plain data for one SectionAdapter row: section groups rows, and an empty or null iconUrl selects
 * the summary layout.
 */
package unnamed;

public final class SectionItem {
    public String iconUrl;
    public String section;
    public String summary;
    public String title;
}
