package unnamed;

public interface VoucherActionListener {
}
