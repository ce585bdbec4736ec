package unnamed;

public class PrivilegeHelper {
}
