package unnamed;

public class ApplyGiftApproveRequest {
}
