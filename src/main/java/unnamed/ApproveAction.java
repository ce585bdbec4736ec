package unnamed;

public class ApproveAction {
}
