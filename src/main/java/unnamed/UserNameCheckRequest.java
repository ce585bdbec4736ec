package unnamed;

public class UserNameCheckRequest {
}
