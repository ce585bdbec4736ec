package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The followed games (interested_game): the games a user follows, with their title, icon and when they were followed.
 * createTable makes the tables (anew, dropping the old ones, when recreate is set, as a schema
 * change from an old version needs); upgradeTable makes those that are missing.
 */
public final class GameTableSchema {
    static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS interested_game(_id integer primary key AUTOINCREMENT, game_id int, package_name text, title text, summary text, icon_url text, icon_dest_path text, uc_id int DEFAULT 0, createTime long, ext1 text)",
    };

    private GameTableSchema() {
    }

    public static void createTable(SQLiteDatabase db, boolean recreate) {
        if (recreate) {
            db.execSQL("DROP TABLE IF EXISTS interested_game");
        }
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        createTable(db, false);
    }
}
