package unnamed;

public class ApproveListAdapter {
}
