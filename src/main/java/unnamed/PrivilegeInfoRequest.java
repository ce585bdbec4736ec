package unnamed;

public class PrivilegeInfoRequest {
}
