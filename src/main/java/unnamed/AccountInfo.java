/*
 * Holds one stored account record and maps it to Android ContentValues for a database write. Two
 * records count as equal when their account strings match, whatever their other fields hold.
 */
package unnamed;

import android.content.ContentValues;

public final class AccountInfo {
    public int category = 0;
    public int loginType = 0;
    public String account;
    public String ticket;
    public long lastLoginTime;
    public String remark = "";
    public String status = "A";

    /**
     * Only five columns are written: account, category, ticket, last_login_time and status.
     * loginType and remark are not put.
     */
    public final ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("category", category);
        values.put("ticket", ticket);
        values.put("last_login_time", lastLoginTime);
        values.put("status", status);

        return values;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof AccountInfo)) {
            return false;
        } else {
            AccountInfo info = (AccountInfo) o;
            return account.equals(info.account);
        }
    }
}
