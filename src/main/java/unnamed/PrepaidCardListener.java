package unnamed;

/**
 * A prepaid card row's action button (GiftPrepaidCardsItemView), carried out by the list's adapter
 * for the row at the position.
 */
public interface PrepaidCardListener {
    void onActionClick(int position);
}
