/*
 * Reads a saved login record from the gameuser_history table by account and maps it into a
 * CacheRecord: key holds the account, value the decrypted password text, extra the binded_ucid and
 * updateTime the last login time.
 */
package unnamed;

import android.database.Cursor;

/**
 * 登录账号历史记录数据库操作
 */
public final class GameUserHistoryDao extends BaseDbHelper {

    private static String[] columns = {
            "account",
            "password",
            "last_login_time",
            "binded_ucid"
    };

    /**
     * 根据账号获取登录历史记录
     *
     * @param acct 账号
     * @return CacheRecord
     */
    public final CacheRecord findByAccount(String acct) {
        // Stays null when no row matches, and that null is what the caller gets back.
        CacheRecord pubuser = null;
        Cursor cursor = getDatabase().rawQuery(
                "select account, password, binded_ucid, last_login_time from gameuser_history where account = ?",
                new String[]{acct});
        // Only the first matching row is read; any further rows for the same account are ignored.
        if (cursor.moveToFirst()) {
            pubuser = new CacheRecord();
            String account = cursor.getString(cursor.getColumnIndex("account"));
            String passwd = cursor.getString(cursor.getColumnIndex("password"));
            String bindedUcId = cursor.getString(cursor.getColumnIndex("binded_ucid"));
            Long lastLoginTime = cursor.getLong(cursor.getColumnIndex("last_login_time"));
            pubuser.key = account;
            try {
                // If decryption or conversion throws, value is left unset while the other fields
                // are still filled.
                pubuser.value = ByteCheck.toText(PasswordEncoder.decrypt(passwd));
            } catch (Exception e) {
            }
            pubuser.extra = bindedUcId;
            pubuser.updateTime = lastLoginTime;
        }
        if (cursor != null) {
            cursor.close();
        }
        return pubuser;
    }

}
