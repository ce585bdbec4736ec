package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/** The phone accounts of this device with the login ticket the server gave each, newest first. */
public final class AccountDao {
    private final AccountDbHelper helper;

    AccountDao(AccountDbHelper helper) {
        this.helper = helper;
    }

    public final ArrayList<AccountInfo> queryAccounts(List accounts, String keyword) {
        ArrayList<AccountInfo> list = new ArrayList<AccountInfo>();
        Cursor cursor = helper.getReadableDatabase().query(AccountDbHelper.TABLE_TICKET,
                new String[]{"account", "category", "ticket", "last_login_time", "status"},
                "account LIKE ?", new String[]{"%" + (keyword == null ? "" : keyword) + "%"}, null, null,
                "last_login_time DESC");
        try {
            while (cursor.moveToNext()) {
                AccountInfo info = new AccountInfo();
                info.account = cursor.getString(0);
                info.category = cursor.getInt(1);
                info.ticket = cursor.getString(2);
                info.lastLoginTime = cursor.getLong(3);
                info.status = cursor.getString(4);
                if (accounts == null || accounts.contains(info.account)) {
                    list.add(info);
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The ticket kept for the phone number, or null. */
    public final String getTicket(String account) {
        Cursor cursor = helper.getReadableDatabase().query(AccountDbHelper.TABLE_TICKET, new String[]{"ticket"},
                "account = ?", new String[]{account == null ? "" : account}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public final void saveAccount(AccountInfo info) {
        info.lastLoginTime = System.currentTimeMillis();
        helper.getWritableDatabase().insertWithOnConflict(AccountDbHelper.TABLE_TICKET, null, info.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final int deleteAccount(AccountInfo info) {
        return helper.getWritableDatabase().delete(AccountDbHelper.TABLE_TICKET, "account = ?",
                new String[]{info.account});
    }
}
