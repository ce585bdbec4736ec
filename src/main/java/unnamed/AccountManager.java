package unnamed;

import android.text.TextUtils;

/**
 * Entry to the account module: the login state (through AccountUtil) and logging out.
 * Most callers only read the state: AccountManager.getInstance().getAccountUtil().
 */
public final class AccountManager {
    private static volatile AccountManager instance;
    private final AccountUtil accountUtil = new AccountUtil();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public static AccountManager getAccount() {
        return getInstance();
    }

    public final AccountUtil getAccountUtil() {
        return accountUtil;
    }

    public final AccountUtil getAccountComponent() {
        return accountUtil;
    }

    public final AccountUtil getUserCenter() {
        return accountUtil;
    }

    public final AccountUtil getCurrentAccount() {
        return accountUtil;
    }

    public final AccountUtil getAccountInfo() {
        return accountUtil;
    }

    public final AccountUtil getIdentity() {
        return accountUtil;
    }

    /** The user centre's data of the logged-in user (or null). */
    public final cn.brivovia.gamemanager.home.usercenter.model.pojo.UserCenterInfo getLoginInfo() {
        return accountUtil.getUserCenterInfo();
    }

    public final AccountManager getAccountService() {
        return this;
    }

    public final AccountManager getSession() {
        return this;
    }

    /** Loads the saved session if that has not happened yet. */
    public final AccountManager ensureLoaded() {
        AccountUtil.load();
        return this;
    }

    public final AccountManager ensureInitialized() {
        return ensureLoaded();
    }

    public final AccountManager ensureReady() {
        return ensureLoaded();
    }

    public final AccountManager load() {
        return ensureLoaded();
    }

    public final AccountManager init() {
        return ensureLoaded();
    }

    public final AccountManager prepareAccount() {
        return ensureLoaded();
    }

    public final AccountManager refresh() {
        return ensureLoaded();
    }

    public final AccountManager refreshAccount() {
        return ensureLoaded();
    }

    public final AccountManager refreshLoginState() {
        return ensureLoaded();
    }

    public final AccountManager checkLogin() {
        return ensureLoaded();
    }

    public final AccountManager checkState() {
        return ensureLoaded();
    }

    public final AccountManager checkAccountState() {
        return ensureLoaded();
    }

    public final AccountManager check() {
        return ensureLoaded();
    }

    public final AccountManager syncState() {
        return ensureLoaded();
    }

    public final void clearCache() {
        AccountStore.getAccountIndex().clear();
    }

    public static boolean isLoggedIn() {
        return AccountUtil.isLoggedIn();
    }

    /**
     * Called once a login answered: the login status becomes "logged in", the user's statistics
     * are set up (StatisticsInit, the profile guide's gate), and the user centre's info of the user
     * is loaded.
     */
    public static void syncLoginState() {
        AccountUtil.load();
        if (AccountUtil.hasLoginSession()) {
            getInstance().accountUtil.loginStatus = AccountUtil.STATUS_LOGINED;
            StatisticsInit.init(AccountUtil.getUserId());
            Analytics.upload(true, null);
        }
    }

    public static String notifyAccountState(ApproveStatusTypes.LoginState loginState, int type, boolean isLogout) {
        return LoginManager.notifyAccountState(loginState, type, isLogout);
    }

    /** The account pages closed without a login: the pending callback learns it failed. */
    public final void onDialogClosed() {
        cancel();
    }

    public final void handleBack() {
        cancel();
    }

    public final void cancel() {
        if (!AccountUtil.isLoggedIn()) {
            LoginManager.getInstance().status = AccountConstants.Status.IDLE;
            LoginManager.getInstance().notifyCallback(false, "cancel", null);
        }
    }

    /** Ends the session here and on the server. */
    public final void logout() {
        final String sid = AccountUtil.getSid();
        AccountUtil.clearSession();
        AccountSession.clearSession();
        LoginManager.notifyAccountState(ApproveStatusTypes.LoginState.UNLOGINED, 0, true);
        if (!TextUtils.isEmpty(sid)) {
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    AccountServiceSender.sendJson(null, "account.logout", "{\"sid\":\"" + sid + "\"}");
                }
            });
        }
    }
}
