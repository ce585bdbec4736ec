package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The UCID accounts logged in on this device, newest first. name keeps the login token the server
 * gave for "remember the password" (empty when none is kept); tag is the name shown in the list.
 */
public class IndexedDao {
    private final AccountDbHelper helper;

    IndexedDao(AccountDbHelper helper) {
        this.helper = helper;
    }

    /** Accounts whose id is in ids (all when ids is null) and whose tag contains keyword. */
    public final ArrayList<IndexedItem> queryAccounts(List ids, String keyword) {
        ArrayList<IndexedItem> items = new ArrayList<IndexedItem>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(AccountDbHelper.TABLE_UCID, new String[]{"id", "name", "tag", "timestamp"},
                "tag LIKE ?", new String[]{"%" + (keyword == null ? "" : keyword) + "%"}, null, null, "timestamp DESC");
        try {
            while (cursor.moveToNext()) {
                IndexedItem item = new IndexedItem();
                item.id = cursor.getString(0);
                item.name = cursor.getString(1);
                item.tag = cursor.getString(2);
                item.timestamp = cursor.getLong(3);
                if (ids == null || ids.contains(item.id)) {
                    items.add(item);
                }
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    public final ArrayList<IndexedItem> query(List ids, String keyword) {
        return queryAccounts(ids, keyword);
    }

    /** Keeps the account as the newest one. */
    public final void save(IndexedItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.id);
        values.put("name", item.name == null ? "" : item.name);
        values.put("tag", item.tag == null ? "" : item.tag);
        values.put("timestamp", System.currentTimeMillis());
        helper.getWritableDatabase().insertWithOnConflict(AccountDbHelper.TABLE_UCID, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public final int delete(IndexedItem item) {
        return helper.getWritableDatabase().delete(AccountDbHelper.TABLE_UCID, "id = ?", new String[]{item.id});
    }

    /** Forgets the login token kept for the account; true if one was kept. */
    public final boolean remove(String id) {
        ContentValues values = new ContentValues();
        values.put("name", "");
        return helper.getWritableDatabase().update(AccountDbHelper.TABLE_UCID, values,
                "id = ? AND name <> ''", new String[]{id}) > 0;
    }

    public final void clear() {
        helper.getWritableDatabase().delete(AccountDbHelper.TABLE_UCID, null, null);
    }
}
