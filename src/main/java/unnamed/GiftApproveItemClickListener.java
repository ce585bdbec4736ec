package unnamed;

public class GiftApproveItemClickListener {
}
