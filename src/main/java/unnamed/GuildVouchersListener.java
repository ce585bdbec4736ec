package unnamed;

/**
 * A voucher row's actions (GuildVouchersItemView): its action button, and its details opened or
 * closed, carried out by the list's adapter for the row at the position.
 */
public interface GuildVouchersListener {
    void onActionClick(int position);

    void onExpandChanged(int position, boolean expanded);
}
