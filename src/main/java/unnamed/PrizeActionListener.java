package unnamed;

/**
 * The page behind the prepaid card and voucher lists, told to reload after a card or voucher was
 * handed out.
 */
public interface PrizeActionListener {
    void refresh();
}
