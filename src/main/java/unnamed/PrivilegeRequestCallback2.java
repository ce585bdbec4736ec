package unnamed;

public class PrivilegeRequestCallback2 {
}
