/*
 * Caches model lists in SQLite, with one lazily created table per model class. Callers name rows
 * by a CacheKey (list key plus owner); write with insert or replace, read with getList or get, and
 * patch with update or delete. Objects go in as JSON and come back through fastjson. A pinned
 * column lives outside the JSON and is pushed back into objects that expose setPinned.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps lists of model objects on disk, one table per model class: each row is one object (as
 * JSON) with its id, the list it belongs to (com_m_common_key), the account that owns it
 * (com_m_common_owner), its place in the list and a pinned mark.
 */
public final class CacheDatabase extends SQLiteOpenHelper {
    static final String KEY = "com_m_common_key";
    static final String OWNER = "com_m_common_owner";
    /**
     * Names of tables already created in this process, so the CREATE statement runs once per
     * table.
     */
    private final Set<String> tables = new HashSet<>();

    /** Column values of an update. */
    public static final class ValuesBuilder {
        public final ContentValues values = new ContentValues();

        public ValuesBuilder put(String column, boolean value) {
            // Booleans are stored as 1 or 0, matching how read turns pinned back into a boolean
            // (pinned != 0).
            values.put(column, value ? 1 : 0);
            return this;
        }

        public ValuesBuilder put(String column, String value) {
            values.put(column, value);
            return this;
        }
    }

    public CacheDatabase(Context context) {
        super(context, "sns_cache.db", null, 1);
    }

    /**
     * No tables are made up front; table() creates each one the first time its class is used.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private synchronized String table(Class<?> type) {
        // The table is named after the simple class name, for example a class Game maps to
        // cache_Game.
        String name = "cache_" + type.getSimpleName();
        if (tables.add(name)) {
            // The primary key (id, key, owner) makes one row per object in each list of each
            // owner, so INSERT OR REPLACE overwrites an object already in that list.
            getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id TEXT, " + KEY + " TEXT, " + OWNER
                    + " TEXT, position INTEGER, pinned INTEGER DEFAULT 0, data TEXT, PRIMARY KEY (id, " + KEY + ", " + OWNER + "))");
        }
        return name;
    }

    /**
     * Reads the id through a public getId method; a value of 42L becomes "42". A class without
     * getId raises IllegalArgumentException.
     */
    static String idOf(Object item) {
        try {
            Method getId = item.getClass().getMethod("getId");
            return String.valueOf(getId.invoke(item));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(item.getClass().getName(), e);
        }
    }

    /** Writes the list's rows in order; sqlPrefix is the statement's start ("INSERT OR REPLACE INTO "). */
    public void insert(CacheKey key, List<?> items, String sqlPrefix) {
        // A null or empty list writes nothing, and no table is touched.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The table follows the first item's class, so all items are expected to be of that class.
        String table = table(items.get(0).getClass());
        SQLiteDatabase db = getWritableDatabase();
        // All rows go in one transaction, so a failure part way leaves none of them written.
        db.beginTransaction();
        try {
            for (int i = 0; i < items.size(); i++) {
                Object item = items.get(i);
                // The column position takes the index in the list, which getList later sorts by.
                db.execSQL(sqlPrefix + table + " (id, " + KEY + ", " + OWNER + ", position, data) VALUES (?, ?, ?, ?, ?)",
                        new Object[] {idOf(item), key.key, key.owner, i, JSON.toJSONString(item)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Puts the list in place of the rows kept under the key. */
    public void replace(CacheKey key, Class<?> type, List<?> items) {
        // Clears the list's rows before writing, so an empty or null list leaves the list with no
        // rows.
        getWritableDatabase().delete(table(type), KEY + " = ? and " + OWNER + " = ?", new String[] {key.key, key.owner});
        insert(key, items, "INSERT OR REPLACE INTO ");
    }

    public <T> List<T> getList(CacheKey key, Class<T> type) {
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table(type), new String[] {"data", "pinned"}, KEY + " = ? and " + OWNER + " = ?",
                new String[] {key.key, key.owner}, null, null, "position");
        try {
            while (cursor.moveToNext()) {
                // Rows come back in position order, each rebuilt with its pinned mark.
                list.add(read(type, cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T get(CacheKey key, Class<T> type, String id) {
        Cursor cursor = getReadableDatabase().query(table(type), new String[] {"data", "pinned"}, "id = ? and " + KEY + " = ? and " + OWNER + " = ?",
                new String[] {id, key.key, key.owner}, null, null, null);
        try {
            // Returns null when no row matches this id in this list.
            return cursor.moveToFirst() ? read(type, cursor.getString(0), cursor.getInt(1)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The object of a row, with the row's pinned mark when the model has one. */
    static <T> T read(Class<T> type, String data, int pinned) {
        T item = JSON.parseObject(data, type);
        try {
            // A model without setPinned(boolean) is returned as parsed, with the mark dropped.
            type.getMethod("setPinned", boolean.class).invoke(item, pinned != 0);
        } catch (ReflectiveOperationException e) {
            // the model has no pinned mark
        }
        return item;
    }

    public int update(Class<?> type, ContentValues values, CacheKey key, String id) {
        // Returns the number of rows changed, which is 0 when the id is not in this list.
        return getWritableDatabase().update(table(type), values, "id = ? and " + KEY + " = ? and " + OWNER + " = ?",
                new String[] {id, key.key, key.owner});
    }

    public int delete(Class<?> type, String selection, String[] selectionArgs) {
        return getWritableDatabase().delete(table(type), selection, selectionArgs);
    }
}
