package unnamed;

public class UserInfoManager {
}
