package unnamed;

/** Told which row of a list was clicked: its position among the adapter's rows (headers not counted). */
public interface ItemClickCallback {
    void onItemClick(int position);
}
