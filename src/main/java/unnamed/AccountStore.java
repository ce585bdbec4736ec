package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The account stores of this device: the UCID accounts (with their kept login tokens), the phone
 * accounts with tickets, and the id of the last account that logged in.
 */
public final class AccountStore {
    private static AccountStore instance;
    private final AccountIndex accountIndex;
    private final AccountDao accountDao;
    private final Context context;

    private AccountStore(Context context) {
        this.context = context;
        AccountDbHelper helper = new AccountDbHelper(context);
        this.accountIndex = new AccountIndex(helper);
        this.accountDao = new AccountDao(helper);
    }

    /** One per application: a new application (a new process) opens its own stores. */
    public static synchronized AccountStore getInstance() {
        if (instance == null || instance.context != BrivoViaClientApplication.getInstance()) {
            instance = new AccountStore(BrivoViaClientApplication.getInstance());
        }
        return instance;
    }

    public static AccountIndex getAccountIndex() {
        return getInstance().accountIndex;
    }

    public static IndexedDao getCredentialStore() {
        return getInstance().accountIndex;
    }

    public static AccountDao getAccountDao() {
        return getInstance().accountDao;
    }

    public static AccountDao getDao() {
        return getInstance().accountDao;
    }

    /** The ucid of the last account that logged in here, 0 if none did. */
    public final int getUserId() {
        return context.getSharedPreferences("account_store", Context.MODE_PRIVATE).getInt("last_ucid", 0);
    }

    public final void setUserId(int ucid) {
        context.getSharedPreferences("account_store", Context.MODE_PRIVATE).edit().putInt("last_ucid", ucid).commit();
    }
}
