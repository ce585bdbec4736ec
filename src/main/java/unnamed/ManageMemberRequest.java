package unnamed;

public class ManageMemberRequest {
}
