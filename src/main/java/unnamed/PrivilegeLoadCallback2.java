package unnamed;

public class PrivilegeLoadCallback2 {
}
