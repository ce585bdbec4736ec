package unnamed;

public class JoinApproveListAdapter {
}
