package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The gifts (my_gifts: gifts the user took, with their codes; book_gifts: gifts the user booked).
 * createTable makes the tables (anew, dropping the old ones, when recreate is set, as a schema
 * change from an old version needs); upgradeTable makes those that are missing.
 */
public final class GiftTableSchema {
    static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS my_gifts(_id integer primary key AUTOINCREMENT, gift_id long, game_id int, package_name text, gift_code text, pickup_type int DEFAULT 0, is_transfer int DEFAULT 0, is_multi int DEFAULT 0, title text, summary text, icon_url text, icon_dest_path text, expired int DEFAULT 0, valid_time_begin long, valid_time_end long)",
        "CREATE TABLE IF NOT EXISTS book_gifts(_id integer primary key AUTOINCREMENT, gift_id long, game_id int, package_name text, title text, summary text, icon_url text, icon_dest_path text, expired int DEFAULT 0, get_gift_time long)",
    };

    private GiftTableSchema() {
    }

    public static void createTable(SQLiteDatabase db, boolean recreate) {
        if (recreate) {
            db.execSQL("DROP TABLE IF EXISTS my_gifts");
            db.execSQL("DROP TABLE IF EXISTS book_gifts");
        }
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        createTable(db, false);
    }
}
