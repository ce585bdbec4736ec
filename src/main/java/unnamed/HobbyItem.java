/*
 * Holds a title, a subtitle and a count as public fields, with no behavior.
 */
package unnamed;

public final class HobbyItem {
    public String title;
    public String subtitle;
    public int count;
}
