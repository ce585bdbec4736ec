/*
 * Stores and reads game download records in two SQLite tables, download_list_new2 for whole
 * downloads and download_list_packet_new for packet downloads. Save methods insert a row or reset
 * an existing one, update methods write progress and state columns, and the readers rebuild
 * DownloadRecord objects or JSON summaries from cursor columns read by position. Several queries
 * merge both tables with UNION or a LEFT JOIN, so progress and state checks cover both kinds of
 * row at once. Writers that check before inserting share the static dbLock monitor with some of
 * the readers. Every failure is caught and logged through Logger, and the method then returns
 * false, -1, null or an empty or partial result.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Every reader maps cursor columns by position, so the column names in each SELECT must stay in
 * the same order as the getX indexes below it and as the DownloadRecord constructor arguments.
 * Adding or moving a column means changing all three together.
 */
public class DownloadDao
    extends DatabaseAccess {
    /**
     * Static, so one monitor is shared by every instance. Only saveRecord, savePacketRecord,
     * getAllRecords, getUnfinishedRecords, getAllPacketRecords, hasAnyState, getProgressSummary
     * and getDownloadProgress synchronize on it. The other methods run without it.
     */
    private static final Object dbLock = new Object();

    /**
     * Passes DatabaseAccess the database that BrivoViaDatabase.getInstance returns for the
     * application object. getWritableDb and getReadableDb below come from that superclass.
     */
    private DownloadDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    // Returns true when a new record was inserted, false when an existing one was reset to waiting
    public final boolean saveRecord(DownloadRecord downloadrecord) {
        // flag starts true and is cleared only on the existing-row branch. An exception thrown
        // before that branch, for example from getWritableDb, therefore still makes the method
        // return true.
        boolean flag = true;
        SQLiteDatabase sqlitedatabase;
        String s;
        // The existence check and the insert or update run under dbLock, so two saveRecord calls
        // for the same game cannot both see "no row" and both insert.
        synchronized (dbLock) {
            Cursor cursor = null;
            try {
                sqlitedatabase = getWritableDb();
                StringBuilder stringbuilder = ToastUtil3.obtainBuilder();
                // The game id is written into the SQL as a number, while the package name is bound
                // through ?. String.valueOf turns a null pkgName into the text "null", so a null
                // name matches a stored "null" string and never SQL NULL.
                s = stringbuilder.append("SELECT 1 FROM download_list_new2 WHERE game_id=").append(downloadrecord.gameId).append(" AND pkg_name=?").toString();
                cursor = sqlitedatabase.rawQuery(s, new String[]{String.valueOf(downloadrecord.pkgName)});
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    // The same builder is reused for the next statement, so it is emptied first.
                    // Without this the UPDATE text would be appended after the SELECT.
                    stringbuilder.delete(0, stringbuilder.length());
                    // Only a matching row whose state is 2 is moved to 0. A matching row in any
                    // other state is left untouched, yet flag is still set to false below, so
                    // false means "a row already existed", not "a row was changed".
                    stringbuilder.append("UPDATE download_list_new2 SET state=0 WHERE game_id=").append(downloadrecord.gameId).append(" AND pkg_name=? AND state=2");
                    sqlitedatabase.execSQL(stringbuilder.toString(), new Object[]{String.valueOf(downloadrecord.pkgName)});
                    flag = false;
                } else {
                    stringbuilder.delete(0, stringbuilder.length());
                    String s1;
                    // A null or empty channel id is stored as the empty string. Every other string
                    // field goes through String.valueOf, which stores the text "null" for a null
                    // field.
                    if (TextUtils.isEmpty(downloadrecord.chId))
                    {
                        s1 = "";
                    }
                    else
                    {
                        s1 = downloadrecord.chId;
                    }

                    int i;
                    i = downloadrecord.isDefaultCh;
                    // gameId, fileLength, gameType, id, isDefaultCh, oldGameId and hashSize are
                    // spliced in as numbers. The thirteen ? markers match, in order, the thirteen
                    // values bound below: nine for pkg_name through signature, then category,
                    // ch_id, headMd5 and tailCrc. A new string column needs its marker and its
                    // value at the same position.
                    s = stringbuilder.append("INSERT OR IGNORE INTO download_list_new2 (game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, file_length, game_type, category, id, ch_id, is_default_ch , old_game_id, headMd5, tailCrc, hashSize) VALUES (").append(downloadrecord.gameId).append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ").append(downloadrecord.fileLength).append(", ").append(downloadrecord.gameType).append(", ?, ").append(downloadrecord.id).append(", ?, ").append(i).append(", ").append(downloadrecord.oldGameId).append(", ?, ?")
                           .append(", ").append(downloadrecord.hashSize).append(" )").toString();
                    Logger.debug(s, new Object[0]);
                    // INSERT OR IGNORE does not throw when a constraint rejects the row. Nothing
                    // is inserted in that case, and the method still returns true.
                    sqlitedatabase.execSQL(s, new Object[]{
                            String.valueOf(downloadrecord.pkgName),
                            String.valueOf(downloadrecord.appName),
                            String.valueOf(downloadrecord.versionName),
                            String.valueOf(downloadrecord.versionCode),
                            String.valueOf(downloadrecord.appUrl),
                            String.valueOf(downloadrecord.appDestPath),
                            String.valueOf(downloadrecord.appIconUrl),
                            String.valueOf(downloadrecord.appIconDestPath),
                            String.valueOf(downloadrecord.signature),
                            String.valueOf(downloadrecord.category),
                            s1,
                            String.valueOf(downloadrecord.headMd5),
                            String.valueOf(downloadrecord.tailCrc)});
                }

            } catch (Exception exception) {
                // Any SQL or cursor failure is only logged. The method then returns whatever flag
                // held when the exception was thrown.
                Logger.error();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            return flag;
        }
    }

    /**
     * Checks download_list_packet_new by id alone, unlike saveRecord, which matches on game id and
     * package name. The return value follows the same rule: false when a row with this id was
     * found, true otherwise, including after a logged exception.
     */
    public final boolean savePacketRecord(DownloadRecord downloadrecord) {
        boolean flag = true;
        SQLiteDatabase sqlitedatabase;
        String s;
        synchronized (dbLock) {
            Cursor cursor;
            cursor = null;

            try {
                sqlitedatabase = getWritableDb();
                StringBuilder stringbuilder = ToastUtil3.obtainBuilder();
                s = stringbuilder.append("SELECT 1 FROM download_list_packet_new WHERE id=").append(downloadrecord.id).toString();
                cursor = sqlitedatabase.rawQuery(s, null);
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    stringbuilder.delete(0, stringbuilder.length());
                    // As in saveRecord, only a found row whose state is 2 is moved to 0. Rows in
                    // other states keep their state.
                    stringbuilder.append("UPDATE download_list_packet_new SET state=0 WHERE id=").append(downloadrecord.id).append(" AND state=2");
                    sqlitedatabase.execSQL(stringbuilder.toString());
                    flag = false;
                }

                // There is no else here, so the INSERT OR IGNORE runs even when a row with this id
                // was found. Whether it adds a row or is skipped depends on the table's
                // constraints, which decide what IGNORE skips.
                stringbuilder.delete(0, stringbuilder.length());
                // The numbers id, gameId, gameType and hashSize are spliced in as text. The
                // thirteen ? markers match the thirteen bound values in order, with
                // versionUpdateDesc between category and headMd5. There is no ch_id,
                // is_default_ch, old_game_id or file_length column in this insert.
                s = stringbuilder.append("INSERT OR IGNORE INTO download_list_packet_new (id, game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, game_type, category, versionUpdateDesc, headMd5, tailCrc, hashSize) VALUES (").append(downloadrecord.id).append(", ").append(downloadrecord.gameId).append(", ?, ?, ?, ?, ?, ?, ?, ?, ?, ").append(downloadrecord.gameType).append(", ?, ?, ?, ?, ").append(downloadrecord.hashSize).append(" )").toString();
                sqlitedatabase.execSQL(s, new Object[]{
                        String.valueOf(downloadrecord.pkgName),
                        String.valueOf(downloadrecord.appName),
                        String.valueOf(downloadrecord.versionName),
                        String.valueOf(downloadrecord.versionCode),
                        String.valueOf(downloadrecord.appUrl),
                        String.valueOf(downloadrecord.appDestPath),
                        String.valueOf(downloadrecord.appIconUrl),
                        String.valueOf(downloadrecord.appIconDestPath),
                        String.valueOf(downloadrecord.signature),
                        String.valueOf(downloadrecord.category),
                        String.valueOf(downloadrecord.versionUpdateDesc),
                        String.valueOf(downloadrecord.headMd5),
                        String.valueOf(downloadrecord.tailCrc)});
            } catch (Exception exception) {
                Logger.error();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return flag;
        }
    }

    /**
     * Deletes packet rows by id only. Returns the row count reported by SQLiteDatabase.delete,
     * which is 0 when nothing matched, or -1 when an exception was logged.
     */
    public final int deletePacketRecord(int l) {
        int i = -1;
        SQLiteDatabase sqlitedatabase;
        StringBuilder stringbuilder;
        try {
            sqlitedatabase = getWritableDb();
            String s;
            stringbuilder = new StringBuilder(64);
            s = stringbuilder.append("id=").append(l).toString();
            i = sqlitedatabase.delete("download_list_packet_new", s, null);
        } catch (Exception exception) {
            Logger.error();
        }

        return i;
    }

    /**
     * Builds a map of every download_list_new2 row, read newest first. Returns an empty map when
     * the table is empty or the query fails, and never returns null.
     */
    public final HashMap<String, DownloadRecord> getAllRecords() {

        HashMap<String, DownloadRecord> hashmap;
        SQLiteDatabase sqlitedatabase;

        Cursor cursor1;
        synchronized (dbLock) {
            hashmap = new HashMap<>();

            cursor1 = null;
            try {
                sqlitedatabase = getReadableDb();
                // strftime('%s', timestamp) converts the stored timestamp into Unix seconds as
                // text, which getLong(14) then reads as a number.
                String s = new StringBuffer()
                        .append("SELECT game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, downloaded_bytes, file_length, state, error_state, strftime('%s', timestamp), game_type, category, id, headMd5, tailCrc,  hashSize ")
                        .append("FROM download_list_new2 ")
                        .append("ORDER BY timestamp DESC")
                        .toString();
                cursor1 = sqlitedatabase.rawQuery(s, null);
                // moveToFirst returns false on an empty result, so the loop is skipped and an
                // empty map is returned.
                if (cursor1.moveToFirst()) {
                    while (!cursor1.isAfterLast()) {
                        int i = cursor1.getInt(0);
                        String s1 = cursor1.getString(1);
                        String s2 = cursor1.getString(2);
                        String s3 = cursor1.getString(3);
                        int j = cursor1.getInt(4);
                        String s4 = cursor1.getString(5);
                        String s5 = cursor1.getString(6);
                        String s6 = cursor1.getString(7);
                        String s7 = cursor1.getString(8);
                        String s8 = cursor1.getString(9);
                        long l1 = cursor1.getLong(10);
                        long l2 = cursor1.getLong(11);
                        int k = cursor1.getInt(12);
                        int i1 = cursor1.getInt(13);
                        long l3 = cursor1.getLong(14);
                        int j1 = cursor1.getInt(15);
                        String s9 = cursor1.getString(16);
                        int k1 = cursor1.getInt(17);
                        String s10 = cursor1.getString(18);
                        String s11 = cursor1.getString(19);
                        int j2 = cursor1.getInt(20);
                        // The two literal arguments 0 and null fill constructor slots that this
                        // query does not read from the table.
                        DownloadRecord downloadrecord = new DownloadRecord(i, s1, s2, s3, j, s4, s5, s6, s7, s8, l1, l2, k, i1, l3, j1, s9, 0, null, k1, s10, s11, j2);
                        // When two rows produce the same key, put overwrites the earlier one. Rows
                        // arrive in descending timestamp order, so the oldest of those rows is the
                        // one left in the map.
                        hashmap.put(AppUtils.combine(i, s1), downloadrecord);
                        cursor1.moveToNext();
                    }

                }
            } catch (Exception exception) {
                // A failure partway through the loop leaves the rows already read in the map. That
                // partial map is returned rather than an empty one.
                Logger.error();
            } finally {
                if (cursor1 != null) {
                    cursor1.close();
                }
            }
            return hashmap;
        }
    }

    /**
     * Lists rows from both tables whose state is 0, 1, 9, 4, 7 or 8, oldest first. Each record
     * carries only the seven columns selected here.
     */
    public final List<DownloadRecord> getUnfinishedRecords() {
        Cursor cursor;
        List<DownloadRecord> arraylist;
        cursor = null;
        arraylist = new ArrayList<>();
        synchronized (dbLock) {

            try {

                // The inner UNION merges both tables and drops rows that are identical in all
                // seven columns. The outer SELECT then turns the timestamp into Unix seconds, and
                // ordering by the inner timestamp gives ascending time order.
                String sql = new StringBuffer()
                        .append("SELECT game_id, pkg_name, state, strftime('%s', timestamp), headMd5, tailCrc, hashSize FROM (")
                        .append("SELECT game_id, pkg_name, state, timestamp, headMd5, tailCrc, hashSize FROM download_list_new2 ")
                        .append("where state in (0").append(", 1").append(", 9").append(", 4").append(", 7")
                        .append(", 8").append(") ").append("UNION ")
                        .append("SELECT game_id, pkg_name, state, timestamp, headMd5, tailCrc, hashSize FROM download_list_packet_new ")
                        .append(" where state in (0").append(", 1").append(", 9").append(", 4").append(", 7")
                        .append(", 8").append(")) ").append("ORDER BY timestamp ASC")
                        .toString();
                cursor = getReadableDb().rawQuery(sql, null);
                boolean moveToFirst = cursor.moveToFirst();
                if(moveToFirst) {
                    while (!cursor.isAfterLast()) {
                        // Uses the no-argument constructor and sets only the fields read from the
                        // cursor. Every other field keeps whatever default DownloadRecord gives
                        // it.
                        DownloadRecord downloadRecord = new DownloadRecord();
                        downloadRecord.gameId = cursor.getInt(0);
                        downloadRecord.pkgName = cursor.getString(1);
                        downloadRecord.downloadState = cursor.getInt(2);
                        downloadRecord.timestamp = cursor.getLong(3);
                        downloadRecord.headMd5 = cursor.getString(4);
                        downloadRecord.tailCrc = cursor.getString(5);
                        downloadRecord.hashSize = cursor.getInt(6);
                        arraylist.add(downloadRecord);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                // The exception message is logged at debug level before Logger.error, and whatever
                // was collected so far is still returned.
                Logger.debug(e.getMessage(), new Object[0]);
                Logger.error();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
            return arraylist;
        }

    }

    /**
     * Reads every packet row, newest first. Unlike getAllRecords it selects no timestamp, so that
     * field is not filled from the table.
     */
    public final HashMap<String, DownloadRecord> getAllPacketRecords() {

        HashMap<String, DownloadRecord> hashmap;
        SQLiteDatabase sqlitedatabase;

        Cursor cursor1;
        synchronized (dbLock) {
            hashmap = new HashMap<>();

            cursor1 = null;
            try {
                sqlitedatabase = getReadableDb();
                String s = new StringBuffer()
                        .append("SELECT id, game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, downloaded_bytes, file_length, state, error_state, game_type, category, versionUpdateDesc, headMd5, tailCrc,  hashSize ")
                        .append("FROM download_list_packet_new ")
                        .append("ORDER BY timestamp DESC")
                        .toString();
                cursor1 = sqlitedatabase.rawQuery(s, null);
                if (cursor1.moveToFirst()) {
                    while (!cursor1.isAfterLast()) {
                        int i = cursor1.getInt(0);
                        int j2 = cursor1.getInt(1);
                        String s1 = cursor1.getString(2);
                        String s2 = cursor1.getString(3);
                        String s3 = cursor1.getString(4);
                        int j = cursor1.getInt(5);
                        String s4 = cursor1.getString(6);
                        String s5 = cursor1.getString(7);
                        String s6 = cursor1.getString(8);
                        String s7 = cursor1.getString(9);
                        String s8 = cursor1.getString(10);
                        long l1 = cursor1.getLong(11);
                        long l2 = cursor1.getLong(12);
                        int k = cursor1.getInt(13);
                        int i1 = cursor1.getInt(14);
                        int j1 = cursor1.getInt(15);
                        String s9 = cursor1.getString(16);
                        String s10 = cursor1.getString(17);
                        String s11 = cursor1.getString(18);
                        String s12 = cursor1.getString(19);
                        int k1 = cursor1.getInt(20);

                        // The packet row's id (column 0) is passed as a later constructor
                        // argument, and game_id (column 1) goes first. The literals 1, "", 0 and 0
                        // fill slots this table has no columns for.
                        DownloadRecord downloadrecord = new DownloadRecord(j2, s1, s2, s3, j, s4, s5, s6, s7, s8, l1, l2, k, i1, j1, s9, 1, s10, i, "", 0, 0, s11, s12, k1);
                        // Keyed by game id and package name, not by packet id. Several packet rows
                        // for one game and package collapse to one entry, and descending timestamp
                        // order leaves the oldest of them.
                        hashmap.put(AppUtils.combine(j2, s1), downloadrecord);
                        cursor1.moveToNext();
                    }

                }
            } catch (Exception exception) {
                Logger.error();
            } finally {
                if (cursor1 != null) {
                    cursor1.close();
                }
            }
            return hashmap;
        }
    }

    public final boolean updateRecord(int i, String s, long l, long l1, int j) {
        // This overload always writes error_state=100 unless the caller uses the six-argument form
        // with -1.
        return updateRecord(i, s, l, l1, j, 100);
    }

    // A value of -1 leaves the matching column unchanged
    public final boolean updateRecord(int i, String s, long l, long l1, int j, int k) {
        // Returns true once the UPDATE has run, even when no row matched. It returns false only
        // when every argument was -1 or an exception was logged.
        boolean flag;
        SQLiteDatabase sqlitedatabase;
        flag = true;

        StringBuilder stringbuilder;


        try {
            sqlitedatabase = getWritableDb();

            stringbuilder = null;
            // Each of the four values adds a column only when it is not -1. The first value
            // present starts the statement and later ones append ", column=value". Example: l=-1,
            // l1=2048, j=1, k=100 gives "UPDATE download_list_new2 SET file_length=2048, state=1,
            // error_state=100".
            if (l != -1L) {
                stringbuilder = (new StringBuilder()).append("UPDATE download_list_new2 SET downloaded_bytes=").append(l);
            }
            if (l1 != -1L) {
                if (stringbuilder == null)
                {
                    stringbuilder = (new StringBuilder()).append("UPDATE download_list_new2 SET file_length=").append(l1);
                }
                else
                {
                    stringbuilder.append(", file_length=").append(l1);
                }
            }
            // The checks run in a fixed order: downloaded_bytes, file_length, state, error_state.
            // Whichever present value comes first has to create the builder, which is why every
            // branch tests for null.
            if (j != -1) {
                if (stringbuilder == null) {
                    stringbuilder = (new StringBuilder()).append("UPDATE download_list_new2 SET state=").append(j);
                } else {
                    stringbuilder.append(", state=").append(j);
                }
            }
            if (k != -1) {
                if (stringbuilder == null) {
                    stringbuilder = (new StringBuilder()).append("UPDATE download_list_new2 SET error_state=").append(k);
                } else {
                    stringbuilder.append(", error_state=").append(k);
                }
            }

            if (stringbuilder != null) {
                // The package name is written into the SQL as a quoted literal after passing
                // through ToastUtil3.escape, rather than being bound as a ? parameter as in the
                // other methods.
                stringbuilder.append(" WHERE game_id=").append(i).append(" AND pkg_name='").append(ToastUtil3.escape(s)).append('\'');
                sqlitedatabase.execSQL(stringbuilder.toString());
            } else {
                // With all four values set to -1 there is no SET clause, so nothing is executed
                // and false is returned.
                flag = false;
            }
        } catch (Exception exception) {
            Logger.error();
            // When an exception is thrown, flag is reset to false after logging, so a thrown
            // execSQL never reports success.
            flag = false;
        }


        return flag;
    }


    public final boolean updatePacketRecord(int i, long l, long l1, int j) {
        // This overload always writes error_state=100, as the matching updateRecord overload does.
        return updatePacketRecord(i, l, l1, j, 100);
    }

    /**
     * Builds the same optional SET clause as updateRecord, with -1 meaning "leave unchanged", but
     * targets download_list_packet_new and matches the row by packet id.
     */
    public final boolean updatePacketRecord(int i, long l, long l1, int j, int k) {
        boolean flag;
        SQLiteDatabase sqlitedatabase;
        flag = true;

        StringBuilder stringbuilder;


        try {
            sqlitedatabase = getWritableDb();

            stringbuilder = null;
            if (l != -1L) {
                stringbuilder = (new StringBuilder()).append("UPDATE download_list_packet_new SET downloaded_bytes=").append(l);
            }
            if (l1 != -1L) {
                if (stringbuilder == null)
                    stringbuilder = (new StringBuilder()).append("UPDATE download_list_packet_new SET file_length=").append(l1);
                else
                    stringbuilder.append(", file_length=").append(l1);
            }
            if (j != -1) {
                if (stringbuilder == null) {
                    stringbuilder = (new StringBuilder()).append("UPDATE download_list_packet_new SET state=").append(j);
                } else {
                    stringbuilder.append(", state=").append(j);
                }
            }
            if (k != -1) {
                if (stringbuilder == null) {
                    stringbuilder = (new StringBuilder()).append("UPDATE download_list_packet_new SET error_state=").append(k);
                } else {
                    stringbuilder.append(", error_state=").append(k);
                }
            }

            // The WHERE clause uses the packet id only, so every packet row with that id is
            // updated. A missing row still returns true.
            if (stringbuilder != null) {
                stringbuilder.append(" WHERE id=").append(i);
                sqlitedatabase.execSQL(stringbuilder.toString());
            } else {
                flag = false;
            }
        } catch (Exception exception) {
            Logger.error();
            flag = false;
        }


        return flag;
    }

    /**
     * Deletes download_list_new2 rows matching both game id and the bound package name. Returns
     * the count from SQLiteDatabase.delete, or -1 when an exception was logged. A null name is
     * bound as the text "null".
     */
    public final int deleteRecord(int i, String s) {
        int j = -1;
        SQLiteDatabase sqlitedatabase;
        StringBuilder stringbuilder;
        try {
            sqlitedatabase = getWritableDb();
            String s1;
            stringbuilder = new StringBuilder(64);
            s1 = stringbuilder.append("game_id=").append(i).append(" AND pkg_name=?").toString();
            j = sqlitedatabase.delete("download_list_new2", s1, new String[]{String.valueOf(s)});
        } catch (Exception exception) {
            Logger.error();
        }
        return j;
    }

    /**
     * Moves every row in state 0 or 1 to state 9 in both tables. Returns false only when an
     * exception was logged.
     */
    public final boolean resetInterruptedStates() {
        boolean flag;
        SQLiteDatabase sqlitedatabase;
        StringBuilder stringbuilder;


        flag = true;
        try {
            sqlitedatabase = getWritableDb();
            stringbuilder = new StringBuilder();
            // execSQL runs a single statement, so each table is updated separately
            String s = stringbuilder.append("UPDATE download_list_new2 SET state=9 WHERE state=0 OR state=1").toString();
            sqlitedatabase.execSQL(s);
            stringbuilder.delete(0, stringbuilder.length());
            // The two updates are separate statements with no transaction. If the second throws,
            // the first table's rows have already changed, and the method returns false.
            s = stringbuilder.append("UPDATE download_list_packet_new SET state=9 WHERE state=0 OR state=1").toString();
            sqlitedatabase.execSQL(s);
        } catch (Exception exception) {
            Logger.error();
            flag = false;

        }

        return flag;
    }

    /**
     * Moves rows in state 5 or 6 to state 3 in both tables.
     */
    public final boolean resetErrorStates() {
        boolean flag;
        SQLiteDatabase sqlitedatabase;
        StringBuilder stringbuilder;
        // flag starts false and becomes true only after both execSQL calls finish. A failure in
        // either statement therefore returns false, even if the first already ran.
        flag = false;
        try {
            sqlitedatabase = getWritableDb();
            stringbuilder = new StringBuilder();
            String s = stringbuilder.append("UPDATE download_list_new2 SET state=3 WHERE state=5 OR state=6").toString();
            sqlitedatabase.execSQL(s);
            stringbuilder.delete(0, stringbuilder.length());
            s = stringbuilder.append("UPDATE download_list_packet_new SET state=3 WHERE state=5 OR state=6").toString();
            sqlitedatabase.execSQL(s);
            flag = true;
        } catch (Exception exception) {
            Logger.error();
        }

        return flag;
    }

    /**
     * Counts distinct game ids whose state is not 3 in either table. Returns 0 when nothing
     * matches or the query fails.
     */
    public final int countActiveGames() {
        Cursor cursor = null;
        int i = 0;


        SQLiteDatabase sqlitedatabase;
        String s;

        try {
            sqlitedatabase = getReadableDb();
            // UNION removes duplicate ids across both tables. Example: game 7 present in both
            // tables and game 9 only in download_list_new2 gives count 2. Two rows for game 7 in
            // one table also count once.
            s = new StringBuffer().append("select count(*) ").append("from ").append("(").append("select game_id from download_list_new2 where ").append(" state!= ").append(3).append(" union ").append("select game_id from download_list_packet_new").append(" where state!=").append(3).append(")").toString();
            cursor = sqlitedatabase.rawQuery(s, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                i = cursor.getInt(0);
            }
        } catch (Exception exception) {
            Logger.error();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return i;
    }

    /**
     * Loads one download_list_new2 row by game id and package name. Returns null when no row
     * matches or on error.
     */
    public final DownloadRecord findRecord(int i, String s) {

        SQLiteDatabase sqlitedatabase;
        String s1;

        Cursor cursor = null;

        try {
            sqlitedatabase = getReadableDb();
            s1 = new StringBuffer()
                    .append(
                            "SELECT"
                                    + " game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, downloaded_bytes, file_length, state, error_state, game_type, category, id "
                                    + ", ch_id "
                                    + ", is_default_ch "
                                    + ", old_game_id "
                    )
                    .append(", headMd5").append(", tailCrc")
                    .append(", hashSize")
                    .append(" FROM download_list_new2 ").append("WHERE game_id=").append(i).append(" AND pkg_name=?")
                    .toString();
            cursor = sqlitedatabase.rawQuery(s1, new String[]{String.valueOf(s)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                String s2 = cursor.getString(2);
                String s3 = cursor.getString(3);
                int l = cursor.getInt(4);
                String s4 = cursor.getString(5);
                String s5 = cursor.getString(6);
                String s6 = cursor.getString(7);
                String s7 = cursor.getString(8);
                String s8 = cursor.getString(9);
                long l1 = cursor.getLong(10);
                long l2 = cursor.getLong(11);
                int i1 = cursor.getInt(12);
                int j1 = cursor.getInt(13);
                int k1 = cursor.getInt(14);
                String s9 = cursor.getString(15);
                int i2 = cursor.getInt(16);
                String s10 = cursor.getString(17);
                int j2 = cursor.getInt(18);
                int k2 = cursor.getInt(19);
                String s11 = cursor.getString(20);
                String s12 = cursor.getString(21);
                // The record gets the game id and package name the caller passed rather than
                // columns 0 and 1, which the query selects but never reads. The literals 0 and ""
                // fill the slots used for packet data elsewhere.
                return new DownloadRecord(i, s, s2, s3, l, s4, s5, s6, s7, s8, l1, l2, i1, j1, k1, s9, 0, "", i2, s10, j2, k2, s11, s12, cursor.getInt(22));
            }
        } catch (Exception exception) {
            Logger.error();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return null;
    }

    // Download list records joined with their packet progress, keyed by game id
    public final HashMap<Integer, DownloadRecord> getRecordsByGameIds(int aint[]) {
        HashMap<Integer, DownloadRecord> hashmap7;
        hashmap7 = new HashMap<>();
        // An empty array skips the query entirely and returns an empty map, which also avoids
        // building "()" with no ids.
        if (aint.length > 0) {
            SQLiteDatabase sqlitedatabase;
            Cursor cursor = null;
            StringBuilder stringbuilder;
            StringBuilder stringbuilder1;
            String s;
            stringbuilder = new StringBuilder();
            stringbuilder.append("(");
            // Each id is followed by a comma. Example: [3, 5] builds "(3,5,".
            for (int j = 0; j < aint.length; j++) {
                stringbuilder.append(aint[j] + ",");
            }
            // Removes the last comma onward, so "(3,5," becomes "(3,5" before ")" is appended.
            // This relies on the array being non-empty, which the length check above guarantees.
            stringbuilder.delete(stringbuilder.lastIndexOf(","), stringbuilder.length());
            stringbuilder1 = stringbuilder.append(")");
            try {
                sqlitedatabase = getReadableDb();
                // The LEFT JOIN keeps download rows that have no packet row, whose packet columns
                // are then NULL. A game with several packet rows produces one result row per
                // packet.
                s = (new StringBuffer()).append("SELECT d1.game_id, d1.pkg_name, d1.app_name, d1.version_name, d1.version_code, d1.app_url, d1.app_dest_path, d1.app_icon_url, d1.app_icon_dest_path, d1.signature, d1.downloaded_bytes, d1.file_length, d1.state, d1.error_state, d1.game_type, d1.category, d1.id ")
                        .append(", d1.ch_id ")
                        .append(", d1.is_default_ch ")
                        .append(", d1.old_game_id ")
                        .append(" , d2.downloaded_bytes AS packet_downloaded_bytes ")
                        .append(" , d2.file_length AS packet_file_length ")
                        .append(" FROM download_list_new2 AS d1 ")
                        .append(" LEFT ")
                        .append(" JOIN download_list_packet_new AS d2 ON d1.game_id=d2.game_id")
                        .append(" WHERE d1.game_id IN ")
                        .append(stringbuilder1.toString()).toString();

                cursor = sqlitedatabase.rawQuery(s, null);

                // moveToNext on a new cursor moves to the first row, so a plain while loop reads
                // every row and reads none when the result is empty.
                while (cursor.moveToNext()) {
                    int k = cursor.getInt(0);
                    String s1 = cursor.getString(1);
                    String s2 = cursor.getString(2);
                    String s3 = cursor.getString(3);
                    int l = cursor.getInt(4);
                    String s4 = cursor.getString(5);
                    String s5 = cursor.getString(6);
                    String s6 = cursor.getString(7);
                    String s7 = cursor.getString(8);
                    String s8 = cursor.getString(9);
                    // Downloaded bytes and file length are the list row's values plus its joined
                    // packet row's values. Example: 300 of 1000 plus 50 of 200 gives 350 and 1200.
                    long l1 = cursor.getLong(10) + cursor.getLong(20);
                    long l2 = cursor.getLong(11) + cursor.getLong(21);
                    int i1 = cursor.getInt(12);
                    int j1 = cursor.getInt(13);
                    int k1 = cursor.getInt(14);
                    String s9 = cursor.getString(15);
                    int i2 = cursor.getInt(16);
                    String s10 = cursor.getString(17);
                    int j2 = cursor.getInt(18);
                    int k2 = cursor.getInt(19);
                    // The map is keyed by game id alone. When the join yields several rows for one
                    // game, put keeps the last one read. The literals -1, "", "" and 10 fill slots
                    // this query does not select.
                    DownloadRecord downloadrecord = new DownloadRecord(k, s1, s2, s3, l, s4, s5, s6, s7, s8, l1, l2, i1, j1, k1, s9, -1, "", i2, s10, j2, k2, "", "", 10);
                    hashmap7.put(k, downloadrecord);
                }
            } catch (Exception exception6) {
                // A failure returns the rows collected so far and logs nothing, unlike the other
                // methods, which call Logger.error.
                return hashmap7;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return hashmap7;
    }

    /**
     * Loads the first download_list_new2 row for a game id, whatever its package name. The query
     * has no ORDER BY, so when several packages share the id, which row comes first is up to
     * SQLite.
     */
    public final DownloadRecord findRecordByGameId(int i) {

        SQLiteDatabase sqlitedatabase;
        String s;
        Cursor cursor;
        cursor = null;
        try {
            sqlitedatabase = getReadableDb();
            // pkg_name is selected twice. The second copy, at index 17, is the one read, which
            // shifts ch_id through hashSize to indexes 18 to 23.
            s = "SELECT game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, downloaded_bytes, file_length, state, error_state, game_type, category, id "
                    + ", pkg_name "
                    + ", ch_id"
                    + ", is_default_ch "
                    + ", old_game_id "
                    + ", headMd5 "
                    + ", tailCrc "
                    + ", hashSize "
                    + "FROM download_list_new2 WHERE game_id=" + i;
            cursor = sqlitedatabase.rawQuery(s, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                String appName = cursor.getString(2);
                String versionName = cursor.getString(3);
                int code = cursor.getInt(4);
                String url = cursor.getString(5);
                String path = cursor.getString(6);
                String iconUrl = cursor.getString(7);
                String iconPath = cursor.getString(8);
                String signature = cursor.getString(9);
                long downloadedBytes = cursor.getLong(10);
                long fileLength = cursor.getLong(11);
                int downloadState = cursor.getInt(12);
                int errorState = cursor.getInt(13);
                int gameType = cursor.getInt(14);
                String category = cursor.getString(15);
                int id = cursor.getInt(16);
                String pkgName = cursor.getString(17);
                String chId = cursor.getString(18);
                int isDefaultCh = cursor.getInt(19);
                int oldGameId = cursor.getInt(20);
                String headMd5 = cursor.getString(21);
                String tailCrc = cursor.getString(22);
                int hashSize = cursor.getInt(23);


                // Only the game id comes from the caller. The package name and every other field
                // come from the row.
                return new DownloadRecord(i, pkgName, appName, versionName, code, url, path, iconUrl, iconPath, signature, downloadedBytes, fileLength, downloadState, errorState, gameType, category, 0, "", id, chId, isDefaultCh, oldGameId, headMd5, tailCrc, hashSize);
            }
        } catch (Exception exception) {
            Logger.error();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /*
    *获取下载记录
    * (pkgName、versionCode相同；有多条时再按文件长度匹配)
    */
    public final DownloadRecord getDownloadRecord(String pkgName, int versionCode, long fileLength) {

        SQLiteDatabase sqlitedatabase;
        String s;
        String s1;
        String s2;
        // One argument array, built once, binds the package name for both the count query and the
        // row query.
        String[] args = new String[]{String.valueOf(pkgName)};

        Cursor cursor;

            cursor = null;
        try
        {
            sqlitedatabase = getReadableDb();
             // Counts rows with this package name and version code first. The count decides
             // whether file length has to be used to choose between them.
             s2 = (new StringBuilder()).append("SELECT count(*) from download_list_new2 WHERE pkg_name=?").append(" AND version_code=")
                    .append(versionCode)
                    .toString();
            cursor = sqlitedatabase.rawQuery(s2, args);
            int num = 0;
            if(cursor.moveToFirst() && !cursor.isAfterLast()) {
                num = cursor.getInt(0);
                // A count of 0 skips straight to returning null.
                if(num>0)
                {
                    // The count cursor is closed before the variable is reused. The finally block
                    // only closes the cursor the variable holds at the end.
                    cursor.close();

                    s1 = new StringBuilder().append("SELECT game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, downloaded_bytes, file_length, state, error_state, game_type, category, ")
                            .append("id, ch_id, is_default_ch , old_game_id, headMd5, tailCrc, hashSize")
                            .append(" FROM download_list_new2")
                            .toString();
                    s =  new StringBuilder().append(s1).append(" WHERE pkg_name=?")
                            .append(" AND version_code=").append(versionCode).toString();
                    // file_length is added to the filter only when there is more than one
                    // candidate. Example: count 2 with fileLength 1000 adds "AND
                    // file_length=1000", and returns null if neither row has that length. With a
                    // count of 1, the single row is returned whatever its length.
                    if(num>1)
                    {
                        s = new StringBuilder().append(s)
                                .append(" AND file_length=").append(fileLength)
                                .toString();
                    }
                    cursor = sqlitedatabase.rawQuery(s, args);

                    if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                        int gameId = cursor.getInt(0);
                        String name = cursor.getString(2);
                        String versionname = cursor.getString(3);
                        String url = cursor.getString(5);
                        String path = cursor.getString(6);
                        String iconUrl = cursor.getString(7);
                        String iconPath = cursor.getString(8);
                        String signature = cursor.getString(9);
                        long downloadedBytes = cursor.getLong(10);
                        int downloadState = cursor.getInt(12);
                        int errorState = cursor.getInt(13);
                        int gameType = cursor.getInt(14);
                        String category = cursor.getString(15);
                        int id = cursor.getInt(16);
                        String chId = cursor.getString(17);
                        int isDefaultCh = cursor.getInt(18);
                        int oldGameId = cursor.getInt(19);
                        String headMd5 = cursor.getString(20);
                        String tailCrc = cursor.getString(21);
                        int hashSize = cursor.getInt(22);


                        // The record carries the caller's versionCode and fileLength instead of
                        // columns 4 and 11. Those equal the stored values whenever the file_length
                        // filter was applied, but a single matching row may hold a different
                        // length.
                        DownloadRecord  downloadRecord = new DownloadRecord(gameId, pkgName, name, versionname, versionCode, url, path,
                                iconUrl, iconPath, signature,  downloadedBytes, fileLength, downloadState, errorState,
                                gameType, category, 0, "", id, chId, isDefaultCh, oldGameId, headMd5, tailCrc, hashSize);
                        return downloadRecord;
                    }
                }
            }

            // Reached when the count is 0 or the row query finds nothing. An exception instead
            // falls through to the return null after the finally block.
            return null;
        } catch (Exception exception) {
            Logger.error();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Loads one packet row by game id and package name. Returns null when no row matches or on
     * error.
     */
    public final DownloadRecord findPacketRecord(int i, String s) {

        SQLiteDatabase sqlitedatabase;
        String s1;


        Cursor cursor = null;

        try {
            sqlitedatabase = getReadableDb();
            // The first matching row is used. If several packet rows share this game id and
            // package, the query has no ORDER BY to say which one comes first.
            s1 = new StringBuilder().append("SELECT id, game_id, pkg_name, app_name, version_name, version_code, app_url, app_dest_path, app_icon_url, app_icon_dest_path, signature, downloaded_bytes, file_length, state, error_state, game_type, category, versionUpdateDesc , headMd5, tailCrc, hashSize FROM download_list_packet_new WHERE game_id=").append(i).append(" AND pkg_name=?").toString();
             cursor = sqlitedatabase.rawQuery(s1, new String[]{String.valueOf(s)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                int j = cursor.getInt(0);
                String s2 = cursor.getString(3);
                String s3 = cursor.getString(4);
                int i1 = cursor.getInt(5);
                String s4 = cursor.getString(6);
                String s5 = cursor.getString(7);
                String s6 = cursor.getString(8);
                String s7 = cursor.getString(9);
                String s8 = cursor.getString(10);
                long l = cursor.getLong(11);
                long l1 = cursor.getLong(12);
                int j1 = cursor.getInt(13);
                int k1 = cursor.getInt(14);
                int i3 = cursor.getInt(15);
                String s9 = cursor.getString(16);
                String s10 = cursor.getString(17);
                String s11 = cursor.getString(18);
                String s12 = cursor.getString(19);
                int i2 = cursor.getInt(20);

                // The packet id (column 0) goes into the id slot. The game id and package name
                // come from the caller. The literals 1, "", 0 and 0 match those in
                // getAllPacketRecords.
                return new DownloadRecord(i, s, s2, s3, i1, s4, s5, s6, s7, s8, l, l1, j1, k1, i3, s9, 1, s10, j, "", 0, 0, s11, s12, i2);
            }
        }
        catch (Exception exception) {
            Logger.error();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Returns state, version code and error state of one download_list_new2 row as JSON. Returns
     * null when the row is missing or on error.
     */
    public final JSONObject getRecordStateJson(int i, String s) {

        SQLiteDatabase sqlitedatabase;
        String s1;

        Cursor cursor = null;

        try {
            sqlitedatabase = getReadableDb();
            // String.format with %d writes the game id as a number. The package name is still
            // bound through ?.
            s1 = String.format("SELECT state, version_code, error_state FROM download_list_new2 WHERE game_id=%d AND pkg_name=?", new Object[]{Integer.valueOf(i)});
            cursor = sqlitedatabase.rawQuery(s1, new String[]{String.valueOf(s)});
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() && !cursor.isAfterLast()) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("downloadState", cursor.getInt(0));

                // The key is spelled "verisonCode", so any code reading this JSON must use that
                // exact spelling.
                jsonobject.put("verisonCode", cursor.getInt(1));
                jsonobject.put("errorState", cursor.getInt(2));

                return jsonobject;
            }
        }
        catch (Exception exception) {
            Logger.error();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns true when any download_list_new2 row has this game id, whatever its package name.
     * Returns false on error.
     */
    public final boolean hasRecord(int i) {

        boolean flag;
        SQLiteDatabase sqlitedatabase;
        String s;

        Cursor cursor = null;
        flag = false;
        try {

            sqlitedatabase = getReadableDb();
            s = (new StringBuilder()).append("SELECT 1 FROM download_list_new2 WHERE game_id=").append(i).toString();
            cursor = sqlitedatabase.rawQuery(s, null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                flag = true;
            }
        } catch (Exception exception) {
            Logger.error();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return flag;
    }

    /**
     * Returns the state of the first packet row matching the game id and package name. Returns -1
     * when there is no such row or the query fails.
     */
    public final int getPacketState(int i, String s) {

        int j;
        SQLiteDatabase sqlitedatabase;
        String s1;

        Cursor cursor = null;


        j = -1;


        try {
            sqlitedatabase = getReadableDb();
            s1 = (new StringBuilder()).append("SELECT ").append("state, version_code").append(" FROM ").append("download_list_packet_new").append(" WHERE ").append("game_id=").append(i).append(" AND ").append("pkg_name=?").toString();
            cursor = sqlitedatabase.rawQuery(s1, new String[]{String.valueOf(s)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                j = cursor.getInt(0);
            }
        } catch (Exception exception) {
            Logger.error();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return j;
    }

    /**
     * Returns true when any row in either table has one of the given states.
     */
    public final boolean hasAnyState(int aint[]) {

        boolean flag = false;
        // A null array returns false without taking the lock or touching the database.
        if (aint == null){
            return flag;
        }
        SQLiteDatabase sqlitedatabase;
        StringBuilder stringbuilder;

        synchronized (dbLock) {
            // The same WHERE text serves both tables. Example: {1, 4} builds " where state
            // in(1,4)", since only the last value is written without a trailing comma.
            stringbuilder = new StringBuilder(" where ").append("state").append(" in(");
            Cursor cursor = null;
            Cursor cursor1 = null;
            for (int i = 0; i < aint.length; i++) {
                if (i < aint.length - 1) {
                    stringbuilder.append((new StringBuilder()).append(aint[i]).append(",").toString());
                } else {
                    stringbuilder.append(Integer.valueOf(aint[i]));
                }
            }

            stringbuilder.append(")");
            try {

                sqlitedatabase = getReadableDb();
                // getCount counts every matching row, and any count above 0 sets the flag.
                String s = "SELECT 1 FROM download_list_new2" + stringbuilder.toString();
                cursor1 = sqlitedatabase.rawQuery(s, null);
                int count = cursor1.getCount();
                if (count > 0)
                    flag = true;
                Logger.debug("%s has app  sql: %s, count: %d",
                        "Download#", s, Integer.valueOf(count));
                // The packet table is queried only when the download table had no match. cursor
                // therefore stays null on the early path, and finally closes only what was opened.
                if (!flag) {
                    s = "SELECT 1 FROM download_list_packet_new" + stringbuilder.toString();
                    cursor = sqlitedatabase.rawQuery(s, null);
                    count = cursor.getCount();
                    Logger.debug("%s has packet sql: %s, count: %d",
                            "Download#", s, Integer.valueOf(count));
                    if (count > 0)
                        flag = true;
                }
            } catch (Exception e) {
                Logger.error();
            }
            finally {
                if (cursor1 != null) {
                    cursor1.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

            return flag;
        }
    }

    // Downloaded bytes and total length of running downloads, keyed by game id and package name
    public final JSONObject getProgressSummary() {

        SQLiteDatabase sqlitedatabase;
        String s;
        int i;
        long l, l1;

        Cursor cursor = null;



        synchronized (dbLock)
        {
            JSONObject jsonobject = new JSONObject();
            try {
                sqlitedatabase = getReadableDb();

                // Sums the progress of rows in state 1 from both tables per game id and package
                // name. UNION drops a packet row identical in all four columns to a download row,
                // so such a pair is counted once. Example: (7, p, 100, 500) and (7, p, 40, 200)
                // give progress 140 and fileLength 700.
                s = "select  game_id,pkg_name,sum(downloaded_bytes) as total_downloaded_bytes,sum(file_length) as total_len from (" +
                        "select  game_id,pkg_name,downloaded_bytes,file_length from download_list_new2 where state = 1 " +
                        "union " +
                        "select game_id,pkg_name,downloaded_bytes,file_length from  download_list_packet_new  where state = 1)" +
                        "  group  by game_id,pkg_name";

                cursor = sqlitedatabase.rawQuery(s, null);
                while(cursor.moveToNext())
                {

                    i = cursor.getInt(0);
                    s =  cursor.getString(1);
                    l = cursor.getLong(2);
                    l1 = cursor.getLong(3);

                    JSONObject jsonobject1 = new JSONObject();
                    jsonobject1.put("progress", l);
                    jsonobject1.put("fileLength", l1);

                    // Each entry is stored under the key AppUtils.combine builds from the game id
                    // and package name. Grouping makes each pair appear once, so no entry is
                    // overwritten.
                    jsonobject.put(AppUtils.combine(i,s), jsonobject1);

                }
            }
            catch (Exception exception4) {
                    // On error, the entries added before the failure are still returned.
                    Logger.error();
            }
            finally {
                if (cursor != null)
                    cursor.close();
            }

            return jsonobject;
        }

    }

    /**
     * Adds the download row's bytes and length to every matching packet row's, under the keys
     * downloadBytes and downloadLength.
     */
    public final JSONObject getDownloadProgress(int i, String s)
    {

        SQLiteDatabase sqlitedatabase;
        JSONObject jsonobject;
        long l2;
        long l3;
        String s1;
        String s2;
        String[] args;
        Cursor cursor;
        Cursor cursor1;
        synchronized (dbLock) {
            l2 = 0;
            l3 = 0;
            args = null;
            cursor1 = null;
            cursor = null;
            jsonobject = new JSONObject();
            try
            {
                sqlitedatabase = getReadableDb();
                // Without a package name, the filter matches every row for the game id.
                s2 = " WHERE game_id=" + i;
                // The package filter is added only for a non-null name that is not blank after
                // trimming. The untrimmed name is the one bound, so a value padded with spaces
                // must match padded stored text.
                if(s != null)
                {
                    if(!("".equals(s.trim()))){

                        s2 = (new StringBuilder()).append(s2)
                                .append(" and pkg_name=?")
                                .toString();
                        // args stays null when no package filter is used, which rawQuery accepts
                        // for a query without ? markers.
                        args = new String[]{s};
                    }
                }
                s1 = (new StringBuilder()).append("SELECT ")
                        .append("downloaded_bytes,file_length")
                        .append(" FROM ")
                        .toString();
                cursor = sqlitedatabase.rawQuery((new StringBuilder()).append(s1)
                        .append("download_list_new2")
                        .append(s2).toString(), args);
                // Only the first download_list_new2 row is read. Any further rows matching an
                // unfiltered game id are ignored.
                if (cursor.moveToFirst()
                        && !cursor.isAfterLast()) {
                    l2 = cursor.getLong(0);
                    l3 = cursor.getLong(1);
                }
                cursor1 = sqlitedatabase.rawQuery((new StringBuilder()).append(s1)
                        .append("download_list_packet_new")
                        .append(s2).toString(), args);
                // Every matching packet row is added. Example: a download row with 300 of 1000
                // plus packets with 50 of 200 and 20 of 100 gives downloadBytes 370 and
                // downloadLength 1300.
                while(cursor1.moveToNext())
                {

                    l2 += cursor1.getLong(0);
                    l3 += cursor1.getLong(1);
                }
                // Both keys are written only after both queries succeed. A failure earlier returns
                // an empty JSON object.
                jsonobject.put("downloadBytes", l2);
                jsonobject.put("downloadLength", l3);
            }
            catch (Exception exception)
            {
                Logger.error();
            }
            finally
            {
                if (cursor != null)
                    cursor.close();
                if (cursor1 != null)
                    cursor1.close();
            }
            return jsonobject;
        }
    }

}
