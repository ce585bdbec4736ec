package unnamed;

/** Login state for pages outside the account module. */
public final class AccountHelper {
    public static int getUcid() {
        return AccountUtil.getUcid();
    }

    public static int getUid() {
        return AccountUtil.getUcid();
    }

    public static boolean isLogin() {
        return AccountUtil.isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return AccountUtil.isLoggedIn();
    }

    /** The user centre's data of the logged-in user (or null). */
    public final cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo getUserCenterInfo() {
        return AccountManager.getInstance().getLoginInfo();
    }
}
