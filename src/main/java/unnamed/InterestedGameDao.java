/*
 * Reads and writes the interested_game SQLite table, where each row records one game followed by
 * one user, keyed by uc_id and game_id. Each list query orders rows by _id descending and walks
 * the cursor row by row into InterestedGame objects. Empty summaries are replaced with a localized
 * default string, and the cursor is closed in a finally block. Write methods build ContentValues,
 * bind arguments or compiled statements against the database handle held by DatabaseAccess. Most
 * failures are caught and logged, so callers get an empty list, 0, -1 or false instead of an
 * exception.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;

import java.util.ArrayList;
import java.util.HashMap;

public class InterestedGameDao extends DatabaseAccess {

    /**
     * Every instance shares the BrivoViaDatabase singleton of the application.
     */
    private InterestedGameDao() {
        super(BrivoViaDatabase.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 查询所有
     */
    public final ArrayList<InterestedGame> queryAll() {
        // Returned even when the query fails or finds nothing, so callers receive an empty list,
        // never null.
        ArrayList<InterestedGame> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Null columns and selection read every column of every row, and "_id DESC" puts the
            // highest _id first.
            cursor = getReadableDb().query("interested_game", null, null,
                    null, null, null, "_id DESC");
            if (cursor != null) {
                // moveToFirst returns false on an empty result, which skips the loop; inside,
                // moveToNext advances until isAfterLast becomes true.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // If any read throws partway through, the catch below keeps the rows
                        // already added, so the returned list can be partial.
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                        String gameName = cursor.getString(cursor.getColumnIndex("title"));
                        String summary = cursor.getString(cursor.getColumnIndex("summary"));
                        String logourl = cursor.getString(cursor.getColumnIndex("icon_url"));
                        String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                        int ucId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

                        // Null or empty summaries are replaced with the default_summary resource,
                        // so every returned item has text to show.
                        if (TextUtils.isEmpty(summary)) {
                            summary = BrivoViaClientApplication.getInstance().getString(R.string.default_summary);
                        }

                        InterestedGame item = new InterestedGame(id, gameId, packageName, gameName, summary, logourl, iconDestPath, ucId, createTime);
                        list.add(item);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exp) {
            // The exception is only logged; the finally block still closes the cursor and the
            // method returns whatever was collected.
            Logger.logCaughtException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 查询指定用户的关注
     *
     * @param ucId 用户的ucId
     */
    public final ArrayList<InterestedGame> queryByUcId(String ucId) {
        ArrayList<InterestedGame> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // String.valueOf turns a null ucId into the text "null" rather than passing null as a
            // bind argument.
            cursor = getReadableDb().query("interested_game", null, "uc_id=?",
                    new String[]{String.valueOf(ucId)}, null, null, "_id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                        String gameName = cursor.getString(cursor.getColumnIndex("title"));
                        String summary = cursor.getString(cursor.getColumnIndex("summary"));
                        String logourl = cursor.getString(cursor.getColumnIndex("icon_url"));
                        String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                        // ucId arrives as a String for the filter but is read back from the row as
                        // an int.
                        int userId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

                        if (TextUtils.isEmpty(summary)) {
                            summary = BrivoViaClientApplication.getInstance().getString(R.string.default_summary);
                        }

                        InterestedGame item = new InterestedGame(id, gameId, packageName, gameName, summary, logourl, iconDestPath, userId, createTime);
                        list.add(item);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exp) {
            Logger.logCaughtException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Returns every row matching both the user and the game, highest _id first; if the table holds
     * more than one row for the pair, all of them are returned.
     */
    public final ArrayList<InterestedGame> queryByUcIdAndGameId(String ucId, String gameId) {
        ArrayList<InterestedGame> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = getReadableDb().query("interested_game", null, "uc_id=? and game_id=?",
                    new String[]{ucId, gameId}, null, null, "_id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int mGameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                        String gameName = cursor.getString(cursor.getColumnIndex("title"));
                        String summary = cursor.getString(cursor.getColumnIndex("summary"));
                        String logourl = cursor.getString(cursor.getColumnIndex("icon_url"));
                        String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                        int userId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

                        if (TextUtils.isEmpty(summary)) {
                            summary = BrivoViaClientApplication.getInstance().getString(R.string.default_summary);
                        }

                        InterestedGame item = new InterestedGame(id, mGameId, packageName, gameName, summary, logourl, iconDestPath, userId, createTime);
                        list.add(item);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exp) {
            Logger.logCaughtException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 查询其他用户的关注
     *
     * @param ucId 要排除的用户ucId
     */
    public final ArrayList<InterestedGame> queryOthersByUcId(String ucId) {
        ArrayList<InterestedGame> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            // uc_id<>? selects the rows of every other user; rows whose uc_id is NULL are not
            // matched, because an SQL comparison with NULL is never true.
            cursor = getReadableDb().query("interested_game", null, "uc_id<>?",
                    new String[]{String.valueOf(ucId)}, null, null, "_id DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        int id = cursor.getInt(cursor.getColumnIndex("_id"));
                        int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                        String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                        String gameName = cursor.getString(cursor.getColumnIndex("title"));
                        String summary = cursor.getString(cursor.getColumnIndex("summary"));
                        String logourl = cursor.getString(cursor.getColumnIndex("icon_url"));
                        String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                        int userId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                        long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));

                        if (TextUtils.isEmpty(summary)) {
                            summary = BrivoViaClientApplication.getInstance().getString(R.string.default_summary);
                        }

                        InterestedGame item = new InterestedGame(id, gameId, packageName, gameName, summary, logourl, iconDestPath, userId, createTime);
                        list.add(item);

                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception exp) {
            Logger.logCaughtException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据uc ID和游戏 ID 删除记录
     *
     * @param ucId   用户UC ID
     * @param gameId 游戏ID
     * @return 影响的记录条数
     */
    public final int deleteByUcIdAndGameId(String ucId, String gameId) {
        // Stays 0 when delete throws, the same value as when no row matched, so callers cannot
        // tell failure from no match.
        int rows = 0;
        try {
            rows = getWritableDb().delete("interested_game", "uc_id=? and game_id=?",
                    new String[]{ucId, gameId});
        } catch (Exception exp) {
            Logger.logCaughtException();
        }
        return rows;
    }

    /**
     * 根据uc_Id 删掉多个Ids
     */
    public final int deleteByUcIdAndGameIds(String ucId, String[] gameIds) {
        // Here -1 marks failure, unlike deleteByUcIdAndGameId, which reports failure as 0.
        int rows = -1;

        try {
            SQLiteDatabase db = getWritableDb();
            // A null gameIds array throws here and the method returns -1. Slot 0 holds ucId and
            // slots 1..n hold the game ids, in the same order as the placeholders. Example: ucId
            // "7" with gameIds {"3","5"} gives {"7","3","5"} and the clause uc_id=? and game_id in
            // (?,?).
            String[] where = new String[gameIds.length + 1];
            where[0] = ucId;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < gameIds.length; i++) {
                where[i + 1] = gameIds[i];
                builder.append('?').append(',');
            }
            String gamessIds = builder.toString();
            // Strips the trailing comma left by the loop, turning "?,?," into "?,?".
            if (gamessIds.endsWith(",")) {
                gamessIds = gamessIds.substring(0, gamessIds.length() - 1);
            }

            rows = db.delete(
                    "interested_game",
                    "uc_id=? and game_id in (" + gamessIds + ")", where);
        } catch (Exception exp) {
            Logger.logCaughtException();
        }
        return rows;
    }

    /**
     * 判断是否已经关注
     *
     * @param gameId 游戏id
     * @param userId 用户id
     */
    public final boolean isInterested(int gameId, int userId) {
        Cursor cursor = null;
        // getReadableDb is called outside the try, so an exception while opening the database
        // reaches the caller instead of being logged.
        SQLiteDatabase db = getReadableDb();

        try {
            // Both ids are ints written directly into the SQL text. For example, gameId 12 and
            // userId 4 yield select _id from interested_game where game_id=12 and uc_id=4.
            cursor = db.rawQuery("select _id from interested_game where game_id=" +
                    String.valueOf(gameId) + " and uc_id=" +
                    String.valueOf(userId), null);

            // Any matching row counts as followed; returning inside the try still runs the
            // finally, which closes the cursor.
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception exp) {
            Logger.logCaughtException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 根据游戏ID列表返回这些游戏是否已经被关注
     *
     * @param gameList 游戏ID列表
     */
    public final HashMap<Integer, Boolean> getInterestedStatus(int[] gameList) {
        // Only followed games get an entry, mapped to true; ids without a row are absent rather
        // than mapped to false.
        HashMap<Integer, Boolean> status = new HashMap<>();

        // This check is outside the try, so a null gameList throws NullPointerException to the
        // caller.
        if (gameList.length == 0) {
            return status;
        }

        SQLiteDatabase db = getReadableDb();
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        // Builds a literal id list. For example, {3, 8} becomes "(3,8,", and the delete below
        // removes the last comma, giving "(3,8)" once the parenthesis is closed.
        for (int i = 0; i < gameList.length; i++) {
            builder.append(gameList[i] + ",");
        }

        builder.delete(builder.lastIndexOf(","), builder.length());
        builder.append(")");

        Cursor cursor = null;
        try {
            // The filter is on game_id only, so a game followed by any user is reported as true.
            String sql = "SELECT game_id FROM interested_game WHERE game_id IN "
                    + builder.toString();
            cursor = db.rawQuery(sql, null);

            // On a fresh cursor, moveToNext moves to the first row, so every row is read; repeated
            // game_ids simply set the same key again.
            while (cursor.moveToNext()) {
                status.put(cursor.getInt(0), true);
            }
        } catch (Exception exp) {
            Logger.logCaughtException();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    // --------------------------------------
    // ----------- INSERT update delete
    // -------------------------------------

    /**
     * 增加单个关注记录
     *
     * @param interestedGame 关注的InterestedGame实例
     */
    public final long insert(InterestedGame interestedGame) {
        // SQLiteDatabase.insert itself returns -1 on failure, so callers see -1 both for a
        // reported failure and for a caught exception; otherwise they get the new row id.
        long rows = -1;

        try {
            SQLiteDatabase db = getWritableDb();

            // The column names must match those read by the query methods; _id is not put into the
            // values.
            ContentValues values = new ContentValues();
            values.put("game_id", interestedGame.gameId);
            values.put("package_name", interestedGame.packageName);
            values.put("title", interestedGame.gameName);
            values.put("summary", interestedGame.summary);
            values.put("icon_url", interestedGame.logourl);
            values.put("icon_dest_path", interestedGame.iconDestPath);
            values.put("uc_id", interestedGame.ucId);
            values.put("createTime", interestedGame.createTime);

            rows = db.insert("interested_game", null, values);
        } catch (Exception exp) {
            Logger.logCaughtException();
        }

        return rows;
    }

    /**
     * 批量插入关注记录
     *
     * @param list 关注游戏列表
     */
    public final boolean insertAll(ArrayList<InterestedGame> list) {
        boolean result = false;

        // getWritableDb is called outside the try, so a failure to open the database propagates to
        // the caller.
        SQLiteDatabase db = getWritableDb();

        try {
            String sql = "insert into interested_game(game_id, package_name, title, summary, icon_url, icon_dest_path, uc_id, createTime)"
                    + " values(?, ?, ?, ?, ?, ?, ?, ?)";
            // The statement is compiled once and rebound for each item, with bind positions 1 to 8
            // following the column order in the SQL; each bind replaces the previous item's value.
            SQLiteStatement statement = db.compileStatement(sql);

            // All inserts run in one transaction: they commit together when
            // setTransactionSuccessful is followed by endTransaction, and an exception before that
            // ends the transaction without success, so none are kept.
            db.beginTransaction();

            for (InterestedGame one : list) {
                statement.bindLong(1, one.gameId);
                // bindString throws IllegalArgumentException on null, so an item with a null
                // string field aborts the whole batch through the catch below.
                statement.bindString(2, one.packageName);
                statement.bindString(3, one.gameName);
                statement.bindString(4, one.summary);
                statement.bindString(5, one.logourl);
                statement.bindString(6, one.iconDestPath);
                statement.bindLong(7, one.ucId);
                statement.bindLong(8, one.createTime);

                statement.executeInsert();
            }

            db.setTransactionSuccessful();
            db.endTransaction();
            // Becomes true only after endTransaction returns; an empty list commits an empty
            // transaction and still yields true.
            result = true;
        } catch (Exception exp) {
            Logger.logError();
            // Ends the open transaction without marking it successful. It is wrapped in its own
            // try because endTransaction throws when no transaction was started, for example when
            // compileStatement failed.
            try {
                db.endTransaction();
            } catch (Exception e) {
                Logger.logError();
            }
        }
        return result;
    }

    /**
     * 根据游戏ID更新
     */
    public final int updateByGameId(ContentValues values, int gameId) {
        int rows = 0;
        try {
            // Updates every row with this game_id across all users, using the column-to-value
            // pairs in values; 0 is returned both when no row matches and when update throws.
            rows = getReadableDb().update("interested_game", values, "game_id=?", new String[]{String.valueOf(gameId)});
        } catch (Exception e) {
            Logger.logMessage("Interest#update interested game with game id error#" + " exception:" + e);
        }

        return rows;
    }

    /**
     * 删除表中所有数据
     *
     * @return 影响的记录条数
     */
    public final int deleteAll() {
        int rows = 0;

        try {
            // A null where clause removes every row for every user.
            rows = getWritableDb().delete("interested_game", null, null);
        } catch (Exception exp) {
            Logger.logError();
        }
        return rows;
    }
}
