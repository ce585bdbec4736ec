package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The alarms (net_game_notification): reminders of gift and game events the user asked for.
 * createTable makes the tables (anew, dropping the old ones, when recreate is set, as a schema
 * change from an old version needs); upgradeTable makes those that are missing.
 */
public final class AlarmTableSchema {
    static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS net_game_notification(_id integer primary key AUTOINCREMENT, game_id int, target_id long, alarm_type int, title text, content text, get_gift_time long, url text, status int DEFAULT 0, valid_start long, valid_end long, show_start text, show_end text, uc_id int DEFAULT 0, type_id text)",
    };

    private AlarmTableSchema() {
    }

    public static void createTable(SQLiteDatabase db, boolean recreate) {
        if (recreate) {
            db.execSQL("DROP TABLE IF EXISTS net_game_notification");
        }
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        createTable(db, false);
    }
}
