package unnamed;

/**
 * The page behind the voucher list, told when the last row opened its details, so it can bring
 * them into view.
 */
public interface VoucherActionListener {
    void scrollToBottom();
}
