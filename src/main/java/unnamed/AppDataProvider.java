/*
 * A ContentProvider over one SQLite file, app_data.db at schema version 1, whose two tables are
 * created the first time the database is opened. Each query, insert, update and delete finds its
 * table from the uri's last path segment. It then passes selection, arguments and values unchanged
 * to SQLiteDatabase.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The app's own data at content://app.aligame.cn.privider/TABLE, shared by its processes: the float
 * window configs (FloatWindowConfigDao, table float_window_config) and the key/value rows
 * (KeyValueDao, table key_value), kept in an SQLite database.
 */
public final class AppDataProvider extends ContentProvider {

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens lazily, so the file and tables are only made at the first
        // getReadableDatabase or getWritableDatabase call below.
        helper = new SQLiteOpenHelper(getContext(), "app_data.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // key is UNIQUE in both tables, so an insert that repeats an existing key fails
                // instead of replacing the row.
                db.execSQL("CREATE TABLE float_window_config (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE,"
                        + " game_id INTEGER, pkg_name TEXT, game_config_data TEXT, data_effective_time INTEGER,"
                        + " data_expire_time INTEGER, last_position TEXT, last_dismiss_time INTEGER, ext1 TEXT,"
                        + " ext2 TEXT, ext3 TEXT, ext4 TEXT, switchs_flag INTEGER)");
                db.execSQL("CREATE TABLE key_value (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT UNIQUE, value TEXT,"
                        + " ext TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The table the uri names; only the app's two tables are served. */
    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if (!"float_window_config".equals(table) && !"key_value".equals(table)) {
            throw new IllegalArgumentException("unknown uri " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are always null; callers can narrow rows only through selection and
        // sortOrder.
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
