package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The data packets of games (packets: the installed ones; packets_cache: those seen in the packet list).
 * createTable makes the tables (anew, dropping the old ones, when recreate is set, as a schema
 * change from an old version needs); upgradeTable makes those that are missing.
 */
public final class PacketTableSchema {
    static final String[] CREATE = {
        "CREATE TABLE IF NOT EXISTS packets(id int primary key, game_id int, pkg_name text, app_name text, packet_name text, packet_path text, app_icon_url text, packet_bytes int DEFAULT 0)",
        "CREATE TABLE IF NOT EXISTS packets_cache(id int primary key, game_id int, pkg_name text, app_name text, packet_name text, packet_path text, app_icon_url text, packet_bytes int DEFAULT 0)",
    };

    private PacketTableSchema() {
    }

    public static void createTable(SQLiteDatabase db, boolean recreate) {
        if (recreate) {
            db.execSQL("DROP TABLE IF EXISTS packets");
            db.execSQL("DROP TABLE IF EXISTS packets_cache");
        }
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        createTable(db, false);
    }
}
