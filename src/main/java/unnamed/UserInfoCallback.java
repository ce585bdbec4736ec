package unnamed;

public class UserInfoCallback {
}
