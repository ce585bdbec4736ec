/*
 * Keeps a device database "follow_game.db" whose single follow_game table is keyed by game_id, and
 * lets static code clear it through the last helper built.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The followed games kept on the device (database "follow_game.db"). */
public final class FollowDbHelper extends SQLiteOpenHelper {
    /**
     * Each constructor call sets this, so it holds the most recently built helper; clearAll does
     * nothing until one is built.
     */
    private static FollowDbHelper instance;

    public FollowDbHelper(Context context) {
        super(context, "follow_game.db", null, 1);
        instance = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE follow_game (game_id INTEGER PRIMARY KEY, ucid INTEGER, follow_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Forgets every followed game kept here. */
    public static void clearAll() {
        if (instance != null) {
            instance.getWritableDatabase().delete("follow_game", null, null);
        }
    }
}
