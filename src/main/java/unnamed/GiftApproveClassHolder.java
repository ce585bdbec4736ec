package unnamed;

public class GiftApproveClassHolder {
}
