/*
 * Owns the app's SQLite file: one shared helper, a full schema built on first creation, and a
 * chain of version-gated migration steps up to version 29. onCreate and onUpgrade both call
 * createTables, whose CREATE TABLE IF NOT EXISTS statements already carry the current columns, and
 * hand further tables to four schema classes. onUpgrade then runs every step whose version test
 * matches the stored version, in source order, so a later step can rely on rows an earlier step
 * copied. Most steps catch and log their own exceptions so one failed statement does not stop the
 * rest; the gift, packet and alarm schema calls do not.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class BrivoViaDatabase extends RetryingSQLiteOpenHelper
{
    /**
     * Created lazily by getInstance and then shared by every caller, since nothing resets it.
     */
    private static BrivoViaDatabase instance = null;

    /**
     * Needed only by the upgrade from version 3, which looks up the external cache directory to
     * move downloaded files.
     */
    private Context appContext;

    /**
     * Synchronized so two threads calling at once cannot build two helpers on one file; the
     * context from the first call is the one kept, and later arguments are ignored.
     */
    public static synchronized BrivoViaDatabase getInstance(Context context)
    {
        if (instance == null)
        {
            BrivoViaDatabase brivoViaDatabase = new BrivoViaDatabase(context);
            instance = brivoViaDatabase;
        }

        return instance;
    }

    private BrivoViaDatabase(Context context)
    {
        // SQLiteOpenHelper compares the version stored in the file with 29 when the database is
        // first opened and calls onCreate, onUpgrade or onDowngrade to match, inside one
        // transaction.
        super(context, "brivovia.db", 29);
        appContext = context;
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default, which throws on downgrade, so a file
     * with a higher stored version opens with its tables unchanged.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int  oldVersion, int newVersion)
    {
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // Tables made here already have every column the upgrade steps add, so a fresh install
        // needs none of those steps.
        createTables(sqLiteDatabase);
        // The table is empty at this point, so the unique index cannot fail on duplicate rows.
        createNotificationIndex(sqLiteDatabase);
        // These schema classes get false here and true from onUpgrade for the same tables.
        GameTableSchema.createTable(sqLiteDatabase, false);
        GiftTableSchema.createTable(sqLiteDatabase, false);
        PacketTableSchema.createTable(sqLiteDatabase, false);
        AlarmTableSchema.createTable(sqLiteDatabase, false);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        Cursor cursor;

        // Runs first so any table the old file lacks exists, with current columns, before the
        // steps below touch it. A step that then adds a column such a fresh table already has
        // throws a duplicate-column error; that is caught and logged, and within one try block it
        // skips the statements after it.
        createTables(sqLiteDatabase);

        // Only files at exactly version 1.
        if (oldVersion == 1)
        {
            cursor = null;
            try
            {
                // count(*) always yields one row, so moveToFirst succeeds whenever the table
                // exists; if download_list is missing, rawQuery throws instead and the preference
                // is not set.
                cursor = sqLiteDatabase.rawQuery("SELECT count(*) from download_list", null);
                if (cursor.moveToFirst())
                {
                    // Only records that the old table is present; the value is not read anywhere
                    // in this class.
                    SettingsManager.getInstance().getPreferences().putBoolean("pref_need_upgrade_download_list_table", true);
                }
            }
            catch (Exception exception)
            {
                // Logged, not rethrown, so the remaining steps still run.
                Logger.logError();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        if (oldVersion < 4)
        {
            try
            {
                // Adds an id column and fills it from game_id, so each existing row ends with id
                // equal to its game_id; throws and is logged if download_list_new is absent.
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new ADD COLUMN id int");
                sqLiteDatabase.execSQL("UPDATE download_list_new SET id=game_id");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 5)
        {
            try
            {
                // Copies by column position, so it succeeds only if download_list_new has as many
                // columns as download_list_new2. The DROP runs only after the copy returns, so a
                // failed copy keeps the old table and its rows.
                sqLiteDatabase.execSQL("INSERT INTO download_list_new2 SELECT * FROM download_list_new");
                sqLiteDatabase.execSQL("DROP TABLE download_list_new");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        // Exactly version 3. Placed after the version-5 step, so download_list_new2 already holds
        // the rows copied from download_list_new when it is counted.
        if (oldVersion == 3)
        {
            cursor = null;
            try
            {
                // Empties the packet download table for files at this version.
                sqLiteDatabase.execSQL("DELETE FROM download_list_packet_new");
                cursor = sqLiteDatabase.rawQuery("select count(*) from download_list_new2", null);
                // The path rewrite and file moves happen only when at least one download row
                // exists.
                if ((cursor.moveToFirst() && cursor.getInt(0) > 0))
                {
                    // REPLACE rewrites each stored path, e.g. one ending in /cache/apks/a.apk
                    // becomes one ending in /files/Download/apks/a.apk; rows without that text
                    // stay as they are.
                    sqLiteDatabase.execSQL("update download_list_new2 set app_dest_path=REPLACE(app_dest_path, '/cache/apks', '/files/Download/apks')");

                    File apkDir = new File(appContext.getExternalCacheDir(), "apks");
                    // File.list returns null when the directory does not exist or is not a
                    // directory, which skips the loop.
                    String[] fileList = apkDir.list();
                    if (fileList != null)
                    {
                        for (String oldPath : fileList)
                        {
                            String oldFile = new File(apkDir, oldPath).getPath();
                            // Applies the same substring swap as the SQL above to each file's full
                            // path, giving the target path passed to moveFile.
                            String path = oldFile.replace("/cache/apks", "/files/Download/apks");
                            ToastUtil3.moveFile(oldFile, path);
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }

        // Files at versions 4 to 7 only.
        if (oldVersion > 3 && oldVersion < 8)
        {
            try
            {
                // Each builder just joins two literals into one statement, e.g. ALTER TABLE
                // notifications_tb ADD COLUMN valid_start DATETIME.
                sqLiteDatabase.execSQL(new StringBuilder().append("ALTER TABLE notifications_tb ADD COLUMN ").append("valid_start DATETIME").toString());
                sqLiteDatabase.execSQL(new StringBuilder().append("ALTER TABLE notifications_tb ADD COLUMN ").append("valid_end DATETIME").toString());
                sqLiteDatabase.execSQL(new StringBuilder().append("ALTER TABLE notifications_tb ADD COLUMN ").append("show_start text").toString());
                sqLiteDatabase.execSQL(new StringBuilder().append("ALTER TABLE notifications_tb ADD COLUMN ").append("show_end text").toString());
                // Existing rows get 0 in both validity columns, the same default createTables
                // gives these columns in a freshly made table.
                sqLiteDatabase.execSQL("UPDATE notifications_tb SET valid_start=0, valid_end=0");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        // Existing rows take the DEFAULT of 100; the packet table is altered only if the first
        // statement succeeded.
        if (oldVersion < 12)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN error_state int DEFAULT 100");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN error_state int DEFAULT 100");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        // Existing download rows get ch_id null and is_default_ch and old_game_id 0.
        if (oldVersion < 13)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN ch_id text");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN is_default_ch int DEFAULT 0");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN old_game_id int DEFAULT 0");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 14)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE net_game_notification ADD COLUMN uc_id int DEFAULT 0");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 15)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE interested_game ADD COLUMN uc_id int DEFAULT 0");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 16)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE net_game_notification ADD COLUMN type_id text");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 17)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE bookmarks ADD COLUMN  game_id text");
                sqLiteDatabase.execSQL("ALTER TABLE bookmarks ADD COLUMN  game_name text");
                sqLiteDatabase.execSQL("ALTER TABLE bookmarks ADD COLUMN  logo text");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 19)
        {
            try
            {
                // Keeps, for each (title, get_gift_time) pair, only the row with the smallest _id;
                // e.g. rows 3 and 7 sharing both values leave row 3.
                sqLiteDatabase.execSQL("delete from net_game_notification where _id not in( select min(_id) from net_game_notification group by title, get_gift_time );");
                // If rows still repeat a (target_id, alarm_type, uc_id) triple, building the
                // unique index throws, and the catch below logs it.
                createNotificationIndex(sqLiteDatabase);
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 20)
        {
            try
            {
                // Existing cache rows land in group 0 of the (key, group_id) primary key that
                // createTables gives a new cache table.
                sqLiteDatabase.execSQL("ALTER TABLE cache ADD COLUMN group_id integer DEFAULT 0");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 21)
        {
            try
            {
                // The same three hash columns go onto both download tables; rows already present
                // get null in each.
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN  headMd5 text");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN  tailCrc text");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_new2 ADD COLUMN  hashSize int");

                sqLiteDatabase.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN  headMd5 text");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN  tailCrc text");
                sqLiteDatabase.execSQL("ALTER TABLE download_list_packet_new ADD COLUMN  hashSize int");

            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        if (oldVersion < 25)
        {
            try
            {
                // Unlike the gift, packet and alarm calls below, this call is guarded, so its
                // failure is only logged.
                GameTableSchema.createTable(sqLiteDatabase, true);
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        // Files below 27 get the gift table created, a file at exactly 27 is upgraded from that
        // version, and 28 is left alone. No catch here: an exception leaves onUpgrade, and
        // SQLiteOpenHelper then rolls back the whole upgrade transaction, keeping the old stored
        // version.
        if (oldVersion < 27)
        {
            GiftTableSchema.createTable(sqLiteDatabase, true);
        }
        else if (oldVersion < 28)
        {
            GiftTableSchema.upgradeTable(sqLiteDatabase, oldVersion);
        }

        // The packet table is created for files below 26, with no step for later versions.
        if (oldVersion < 26)
        {
            PacketTableSchema.createTable(sqLiteDatabase, true);
        }

        // Alarm table follows the gift pattern one version earlier: created below 26, upgraded at
        // exactly 26.
        if (oldVersion < 26)
        {
            AlarmTableSchema.createTable(sqLiteDatabase, true);
        }
        else if (oldVersion < 27)
        {
            AlarmTableSchema.upgradeTable(sqLiteDatabase, oldVersion);
        }

        // Existing interested_game rows get null createTime and ext1.
        if (oldVersion < 27)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE interested_game ADD COLUMN createTime long");
                sqLiteDatabase.execSQL("ALTER TABLE interested_game ADD COLUMN ext1 text");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }

        // onUpgrade is only called for stored versions below 29, so this block runs on every
        // upgrade.
        if (oldVersion < 29)
        {
            try
            {
                sqLiteDatabase.execSQL("ALTER TABLE draft_list ADD COLUMN vote_option text");
                sqLiteDatabase.execSQL("ALTER TABLE draft_list ADD COLUMN vote_days int");
                sqLiteDatabase.execSQL("ALTER TABLE draft_list ADD COLUMN vote_multi int");
            }
            catch (Exception exception)
            {
                Logger.logError();
            }
        }
    }

    /**
     * Builds 22 tables and one unique index. Each statement uses IF NOT EXISTS, so on a populated
     * file it creates only missing tables and never alters an existing one; columns for older
     * tables come only from onUpgrade's ALTER steps.
     */
    private static void createTables(SQLiteDatabase sqLiteDatabase)
    {
        // Rows are keyed by the (game_id, pkg_name) pair, so one game id may appear once per
        // package name.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS download_list_new2 (game_id int, pkg_name text, app_name text, version_name text, version_code int, app_url text, app_dest_path text, app_icon_url text, app_icon_dest_path text, signature text, downloaded_bytes int DEFAULT 0, file_length int DEFAULT 0, state int DEFAULT 0, error_state int DEFAULT 0, ch_id text, is_default_ch int DEFAULT 0,old_game_id int DEFAULT 0, timestamp DATETIME DEFAULT (datetime('now', 'localtime')), game_type tinyint, category text, id int, headMd5 text, tailCrc text, hashSize int, primary key (game_id, pkg_name))");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (_id integer primary key AUTOINCREMENT, title text, url text, url_hash text, game_id text, game_name text , logo text,timestamp DATETIME DEFAULT (datetime('now', 'localtime')))");
        // A second bookmark with an already stored url_hash violates this unique index.
        sqLiteDatabase.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS bookmarks_url_hash_idx ON bookmarks(url_hash)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS favorites(game_id int primary key, title text, version_name text, version_code int, url text, app_url text, app_icon_url text, app_icon_dest_path text, file_length int, game_type tinyint, category text, timestamp DATETIME DEFAULT (datetime('now', 'localtime')))");
        // The compound key lets the same key string hold separate values in different groups.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS cache (key TEXT, value TEXT, expire_time DATETIME DEFAULT (datetime('now', 'localtime')), group_id integer DEFAULT 0, PRIMARY KEY (key, group_id))");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS ignore_upgrade(pkg_name text primary key)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS download_list_packet_new (id int primary key ,game_id int, pkg_name text, app_name text, version_name text, version_code int, app_url text, app_dest_path text, app_icon_url text, app_icon_dest_path text, signature text, downloaded_bytes int DEFAULT 0, file_length int DEFAULT 0, state int DEFAULT 0, error_state int DEFAULT 0,timestamp DATETIME DEFAULT (datetime('now', 'localtime')), game_type tinyint, category text, versionUpdateDesc text, headMd5 text, tailCrc text, hashSize int)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS notifications_tb(_id integer primary key AUTOINCREMENT, code int , type int, title text, content text, show_time DATETIME DEFAULT (datetime('now', 'localtime')), url text, status int DEFAULT 0,  valid_start DATETIME DEFAULT 0, valid_end DATETIME DEFAULT 0, show_start text, show_end text , alarm_type int)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS network_monitor_apps(pkg_name text primary key, wifi int, gprs int, start_time DATETIME DEFAULT (datetime('now', 'localtime')), end_time DATETIME DEFAULT (datetime('now', 'localtime')))");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS packets(id int primary key, game_id int, pkg_name text, app_name text, packet_name text, packet_path text, app_icon_url text, packet_bytes int DEFAULT 0)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS packets_cache(id int primary key, game_id int, pkg_name text, app_name text, packet_name text, packet_path text, app_icon_url text, packet_bytes int DEFAULT 0)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS my_gifts(_id integer primary key AUTOINCREMENT, gift_id long, game_id int, package_name text, gift_code text, pickup_type int DEFAULT 0, is_transfer int DEFAULT 0, is_multi int DEFAULT 0, title text, summary text, icon_url text, icon_dest_path text, expired int DEFAULT 0, valid_time_begin long, valid_time_end long)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS book_gifts(_id integer primary key AUTOINCREMENT, gift_id long, game_id int, package_name text, title text, summary text, icon_url text, icon_dest_path text, expired int DEFAULT 0, get_gift_time long)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS interested_game(_id integer primary key AUTOINCREMENT, game_id int, package_name text, title text, summary text, icon_url text, icon_dest_path text, uc_id int DEFAULT 0, createTime long, ext1 text)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS net_game_notification(_id integer primary key AUTOINCREMENT, game_id int, target_id long, alarm_type int, title text, content text, get_gift_time long, url text, status int DEFAULT 0, valid_start long, valid_end long, show_start text, show_end text, uc_id int DEFAULT 0, type_id text)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS comment(_id integer primary key AUTOINCREMENT, game_id int,comment text,rating int,comment_time long)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS group_notification (id INTEGER PRIMARY KEY, ucid INT, group_id INT, group_name TEXT, user_id INT, user_name TEXT, type TINYINT, sub_type TINYINT, logo_url TEXT, title TEXT, text TEXT, extra_text TEXT, handler_id INT, handler_name TEXT, state TINYINT, notification_time DATETIME, apply_msg_id TEXT, group_type INT, is_new_record TINYINT, tips TEXT)");
        // unique(mine, ucid) allows one row per pair; the StringBuffer here only wraps a single
        // literal.
        sqLiteDatabase.execSQL(new StringBuffer().append("CREATE TABLE IF NOT EXISTS stranger(id INTEGER PRIMARY KEY,mine long,ucid long,origin TEXT,is_readed TINYINT DEFAULT 0,is_accepted TINYINT DEFAULT 0,is_requester TINYINT DEFAULT 1,logo_url TEXT,nickname TEXT,unique(mine, ucid))").toString());
        sqLiteDatabase.execSQL(new StringBuffer().append("CREATE TABLE IF NOT EXISTS friend_message(id INTEGER PRIMARY KEY,mine long,from_id long,to_id long,msg TEXT,timestamp long)").toString());
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS recent_visit_forum(_id integer primary key AUTOINCREMENT, fid int, game_id int, visit_time long)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS forum_read_memory_tb(tid int primary key, pid int, top int, last_time long, uc_id int DEFAULT 0, has_next_page int DEFAULT 0)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS draft_list(id integer primary key AUTOINCREMENT, gameid int, fid int, title text, content text, images text, uc_id int DEFAULT 0, vote_option text, vote_days int, vote_multi int)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS key_value_pair(key VARCHAR(128) primary key,value text,type VARCHAR(16))");
    }

    /**
     * Builds the unique index on net_game_notification inside its own transaction and lets any
     * failure reach the caller.
     */
    private static void createNotificationIndex(SQLiteDatabase mDb)
    {
        mDb.beginTransaction();
        try
        {
            mDb.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS unique_index_target_id ON net_game_notification (target_id, alarm_type, uc_id)");
            // Marked successful only after execSQL returns, so a failed CREATE ends the
            // transaction unsuccessful before the exception leaves.
            mDb.setTransactionSuccessful();
        }
        finally
        {
            mDb.endTransaction();
        }
    }
}
