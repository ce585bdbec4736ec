package unnamed;

public class RoleItem {
}
