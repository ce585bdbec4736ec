/*
 * Mutable holder for two flags, both false at construction, and start and end indexes.
 */
package unnamed;

public final class ListSelectionState
{
    public boolean checked;
    public int start;
    public int end;
    public boolean selected;

    public ListSelectionState()
    {
        selected = false;
        checked = false;
    }
}
