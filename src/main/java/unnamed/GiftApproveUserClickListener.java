package unnamed;

public class GiftApproveUserClickListener {
}
