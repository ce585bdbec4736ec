package unnamed;

public class RoleListAdapter {
}
