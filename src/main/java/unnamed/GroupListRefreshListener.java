package unnamed;

public class GroupListRefreshListener {
}
