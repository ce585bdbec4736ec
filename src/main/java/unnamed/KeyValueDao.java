/*
 * Stores and reads key/value/ext string rows through a ContentResolver at KEY_VALUE_URI, using the
 * application instance as its Context. Every method logs and swallows exceptions, so callers see
 * -1, 0 or null instead of a throw.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.mygame.model.KeyValueInfo;

public class KeyValueDao {

    /**
     * Taken from the application singleton when the DAO is created, so instances can be made
     * without passing a Context.
     */
    private Context context = BrivoViaClientApplication.getInstance();

    public static final Uri KEY_VALUE_URI = Uri.parse("content://app.aligame.cn.privider/key_value");

    /**
     * @return 插入成功返回1，否则返回-1
     */
    public int insert2(KeyValueInfo keyValue) {
        // -1 is kept when the provider returns a null Uri or any exception is thrown, including a
        // null keyValue.
        int result = -1;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", keyValue.key);
            contentValues.put("value", keyValue.value);
            contentValues.put("ext", keyValue.ext);
            Uri insert = context.getContentResolver().insert(KEY_VALUE_URI, contentValues);
            if(insert != null){
                result = 1;
            }
        } catch (Exception e) {
            Logger.warn();
        }
        return result;
    }

    /**
     * @return 更新的记录数
     */
    public int update2(KeyValueInfo keyValueInfo) {
        // A null argument skips the provider call and returns 0 rows updated.
        int result = 0;
        if (keyValueInfo != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("key", keyValueInfo.key);
                values.put("value", keyValueInfo.value);
                values.put("ext", keyValueInfo.ext);
                // Rows are matched by key; the key column is written again with the same value
                // together with value and ext.
                String where = "key=?";
                String[] selectionArgs = { keyValueInfo.key };
                result = context.getContentResolver().update(KEY_VALUE_URI, values, where, selectionArgs);
            } catch (Exception e) {
                Logger.warn();
            }
        }
        return result;
    }

    /**
     * @param key
     * @return
     */
    public KeyValueInfo queryByKey(String key) {
        String sql = "key =? ";
        String[] selectionArgs = new String[] { key };
        // Returns at most one row, or null if none matches or the query fails.
        return query2(sql, selectionArgs);
    }

    /**
     * @param sql where 语句
     * @param selectionArgs
     * @return
     */
    private KeyValueInfo query2(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        KeyValueInfo keyVaule = null;
        try {
            // " key LIMIT 1" is passed as the sort order, so the provider's ORDER BY is followed
            // by LIMIT 1 and at most one row comes back.
            cursor = context.getContentResolver().query(KEY_VALUE_URI, null, sql, selectionArgs, " key LIMIT 1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getColumnIndex gives -1 for a missing column, which makes getString throw
                    // into the catch and leaves the result null.
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    String value = cursor.getString(cursor.getColumnIndex("value"));
                    String ext = cursor.getString(cursor.getColumnIndex("ext"));
                    keyVaule = new KeyValueInfo();
                    keyVaule.key = key;
                    keyVaule.value = value;
                    keyVaule.ext = ext;
                }
            }
        } catch (Exception e) {
            Logger.warn();
        } finally {
            // The cursor is closed in finally, so both early errors and normal returns release it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return keyVaule;
    }

}
