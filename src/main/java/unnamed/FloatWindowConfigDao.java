/*
 * Reads and writes float_window_config rows through the ContentResolver at CONTENT_URI, mapping
 * each FloatWindowConfig field to a column and using key as the row identity. Each public method
 * catches its own exceptions, logs them and returns a fallback instead of throwing: -1, 0, null or
 * an empty list, depending on the method. Callers must therefore check return values. Updates and
 * deletes select rows with key=?. queryAll and queryFirst rebuild objects column by column and
 * close their cursor in a finally block.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import cn.brivovia.floating.window.im.FloatWindowConfig;
import cn.brivovia.framework.BrivoViaClientApplication;

import java.util.ArrayList;
import java.util.List;

public class FloatWindowConfigDao {

    /**
     * The authority in this URI is the same string that updateBatch passes to applyBatch, so
     * single and batch calls reach the same provider.
     */
    public final static Uri CONTENT_URI = Uri.parse("content://app.aligame.cn.privider/float_window_config");
    private Context context;
    /**
     * Constructor:
     */
    public FloatWindowConfigDao(){
        // The context is fixed at construction, and every method goes through its ContentResolver.
        this.context =BrivoViaClientApplication.getInstance();
    }

    /**
     * insert the object to DB
     * @param obj
     * @return int
     */
    public int insert3(FloatWindowConfig obj){
        // Returns 1 when the provider returns a row URI and -1 when it returns null or anything
        // throws; the URI itself is not kept.
        int rint = -1;
        try {
            ContentValues values = new ContentValues();
            values.put("key", obj.key);
            values.put("game_id", obj.gameId);
            values.put("pkg_name", obj.pkgName);
            values.put("game_config_data", obj.gameConfigData);
            values.put("data_effective_time", obj.dataEffectiveTime);
            values.put("data_expire_time", obj.dataExpireTime);
            values.put("last_position", obj.lastPosition);
            values.put("last_dismiss_time", obj.lastDismissTime);
            values.put("ext1", obj.ext1);
            values.put("ext2", obj.ext2);
            values.put("ext3", obj.ext3);
            values.put("ext4", obj.ext4);
            // The Java field switchs is stored in the column switchs_flag, and every write method
            // and both readers use that same mapping.
            values.put("switchs_flag", obj.switchs);

            Uri ruri = context.getContentResolver().insert(CONTENT_URI,values);
            if(ruri != null){
                rint = 1;
            }
        } catch (Exception e) {
            Logger.logError();
        }
        return  rint;
    }

    /**
     * batch insert FloatWindowConfig List Elem
     * @param objList
     * @return int
     */
    public int bulkInsert2(ArrayList<FloatWindowConfig> objList){
        int rint = 0;
        // An empty list returns 0 without calling the provider; a null list throws a
        // NullPointerException here, since this check sits outside the try.
        if(objList.size() == 0){
            return 0;
        }
        try {
            ContentValues[] values = new ContentValues[objList.size()];
            int i = 0;
            for(FloatWindowConfig obj : objList){
                ContentValues value = new ContentValues();
                value.put("key", obj.key);
                value.put("game_id", obj.gameId);
                value.put("pkg_name", obj.pkgName);
                value.put("game_config_data", obj.gameConfigData);
                value.put("data_effective_time", obj.dataEffectiveTime);
                value.put("data_expire_time", obj.dataExpireTime);
                value.put("last_position", obj.lastPosition);
                value.put("last_dismiss_time", obj.lastDismissTime);
                value.put("ext1", obj.ext1);
                value.put("ext2", obj.ext2);
                value.put("ext3", obj.ext3);
                value.put("ext4", obj.ext4);
                value.put("switchs_flag", obj.switchs);
                values[i] = value;
                i++;
            }

            // Returns the provider's count of inserted rows, or -1 if anything throws, including a
            // null element in the list.
            rint = context.getContentResolver().bulkInsert(CONTENT_URI, values);
        } catch (Exception e) {
            Logger.logError();
            rint = -1;
        }
        return rint;
    }

    /**
     * batch update the List object
     * @param objList
     * @return
     */
    public ContentProviderResult[] updateBatch(ArrayList<FloatWindowConfig> objList){
        // Works in two passes. The first builds the values and the key argument for each object in
        // the same order, and the second pairs them by index into update operations selected by
        // key=?.
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        ContentProviderResult[] results = null;
        try {
            int index = 0;
            ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
            ArrayList<String[]> whereArgsList = new ArrayList<String[]>();
            for(FloatWindowConfig obj: objList){
                ContentValues values = new ContentValues();
                // Unlike update3, key is not written here, so each operation changes every other
                // column of the row whose key matches.
                values.put("game_id", obj.gameId);
                values.put("pkg_name", obj.pkgName);
                values.put("game_config_data", obj.gameConfigData);
                values.put("data_effective_time", obj.dataEffectiveTime);
                values.put("data_expire_time", obj.dataExpireTime);
                values.put("last_position", obj.lastPosition);
                values.put("last_dismiss_time", obj.lastDismissTime);
                values.put("ext1", obj.ext1);
                values.put("ext2", obj.ext2);
                values.put("ext3", obj.ext3);
                values.put("ext4", obj.ext4);
                values.put("switchs_flag", obj.switchs);
                valuesList.add(values);
                whereArgsList.add(new String[]{obj.key});
            }
            ContentProviderOperation operation = null;
            Uri uri = CONTENT_URI;
            for(ContentValues values : valuesList) {
                // withYieldAllowed lets the provider yield its transaction between operations
                // while a long batch runs.
                operation = ContentProviderOperation.newUpdate(uri).
                        withValues(values).
                        withSelection("key=?", whereArgsList.get(index)).
                        withYieldAllowed(true).
                        build();
                operations.add(operation);
                index++;
            }
            // Returns one result per object, in list order, or null if building or applying the
            // batch throws.
            results = context.getContentResolver().applyBatch("app.aligame.cn.privider", operations);
        } catch (Exception e) {
            Logger.logError();
        }
        return results;
    }

    /**
     * get all the list.
     * @return List<FloatWindowConfig>
     */
    public List<FloatWindowConfig> queryAll(){
        List<FloatWindowConfig> list = new ArrayList<FloatWindowConfig>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
            //if the cursor is not null ,then move to first
            if(cursor != null && cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    // Column indexes are looked up again for each row. If a column is missing, its
                    // index is -1 and the read throws, which ends the scan, and the rows read so
                    // far are returned.
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                    String gameConfigData = cursor.getString(cursor.getColumnIndex("game_config_data"));
                    long dataEffectiveTime = cursor.getLong(cursor.getColumnIndex("data_effective_time"));
                    long dataExpireTime = cursor.getLong(cursor.getColumnIndex("data_expire_time"));
                    String lastPosition = cursor.getString(cursor.getColumnIndex("last_position"));
                    long lastDismissTime = cursor.getLong(cursor.getColumnIndex("last_dismiss_time"));
                    String ext1 = cursor.getString(cursor.getColumnIndex("ext1"));
                    String ext2 = cursor.getString(cursor.getColumnIndex("ext2"));
                    String ext3 = cursor.getString(cursor.getColumnIndex("ext3"));
                    String ext4 = cursor.getString(cursor.getColumnIndex("ext4"));
                    int switchs = cursor.getInt(cursor.getColumnIndex("switchs_flag"));

                    FloatWindowConfig obj = new FloatWindowConfig(key, gameId, pkgName, gameConfigData, dataEffectiveTime, dataExpireTime, lastPosition, lastDismissTime, ext1, ext2, ext3, ext4,switchs);

                    list.add(obj);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.logError();
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    /**
     * get the object by key
     * @param key
     * @return FloatWindowConfig
     */
    public FloatWindowConfig queryByKey(String key){
        // Returns null when no row has this key or when the query fails.
        FloatWindowConfig obj = null;
        String selection = "key=?";
        String[] selectionArgs = {key};
        obj = queryFirst(selection, selectionArgs);
        return obj;
    }



    // get the first object,0 or 1
    private FloatWindowConfig queryFirst(String where,String[] whereArgs){
        FloatWindowConfig obj = null;
        Cursor cursor = null;
        try {
            // The sort text orders by data_expire_time and appends LIMIT 1. Only the first row is
            // read, so if several rows share the key, the one with the earliest expire time wins.
            String sortOrder = "data_expire_time LIMIT 1";
            cursor = context.getContentResolver().query(CONTENT_URI, null, where, whereArgs, sortOrder);
            if (cursor != null && cursor.moveToFirst()) {
                String key = cursor.getString(cursor.getColumnIndex("key"));
                int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                String pkgName = cursor.getString(cursor.getColumnIndex("pkg_name"));
                String gameConfigData = cursor.getString(cursor.getColumnIndex("game_config_data"));
                long dataEffectiveTime = cursor.getLong(cursor.getColumnIndex("data_effective_time"));
                long dataExpireTime = cursor.getLong(cursor.getColumnIndex("data_expire_time"));
                String lastPosition = cursor.getString(cursor.getColumnIndex("last_position"));
                long lastDismissTime = cursor.getLong(cursor.getColumnIndex("last_dismiss_time"));
                String ext1 = cursor.getString(cursor.getColumnIndex("ext1"));
                String ext2 = cursor.getString(cursor.getColumnIndex("ext2"));
                String ext3 = cursor.getString(cursor.getColumnIndex("ext3"));
                String ext4 = cursor.getString(cursor.getColumnIndex("ext4"));
                int switchs = cursor.getInt(cursor.getColumnIndex("switchs_flag"));

                obj = new FloatWindowConfig(key, gameId, pkgName, gameConfigData, dataEffectiveTime, dataExpireTime, lastPosition, lastDismissTime, ext1, ext2, ext3, ext4,switchs);
            }
        } catch (Exception e) {
            Logger.logError();
        } finally {
            closeCursor(cursor);
        }

        return obj;
    }


    /**
     * update obj in DB
     * @param obj
     * @return affacted Num
     */
    public int update3(FloatWindowConfig obj){
        int affacted = 0;
        // A null object returns 0 without touching the provider. Unlike updateBatch, key is also
        // written, with the same value it is selected by.
        if (obj == null) {
            return affacted;
        }
        String key = obj.key;

        ContentValues values = new ContentValues();
        values.put("key", obj.key);
        values.put("game_id", obj.gameId);
        values.put("pkg_name", obj.pkgName);
        values.put("game_config_data", obj.gameConfigData);
        values.put("data_effective_time", obj.dataEffectiveTime);
        values.put("data_expire_time", obj.dataExpireTime);
        values.put("last_position", obj.lastPosition);
        values.put("last_dismiss_time", obj.lastDismissTime);
        values.put("ext1", obj.ext1);
        values.put("ext2", obj.ext2);
        values.put("ext3", obj.ext3);
        values.put("ext4", obj.ext4);
        values.put("switchs_flag", obj.switchs);
        String where = "key=?";
        String[] whereArgs = {key};
        affacted = updateRows(values, where, whereArgs);

        return affacted;
    }


    // update values and return row num
    private int updateRows(ContentValues values, String where, String[] whereArgs) {
        int affacted = 0;
        try {
            // Returns the provider's affected-row count, or 0 if the call throws, so 0 cannot tell
            // a missing key from a failure.
            affacted = context.getContentResolver().update(CONTENT_URI, values, where, whereArgs);
        } catch (Exception e) {
            Logger.logError();
        }
        return affacted;
    }


    /**
     * delete the row from the table
     * @param key
     * @return int  delete rows number
     */
    public int deleteByKey(String key){
        String selection = "key=?";
        String[] selectionArgs = {key};
        // Removes every row whose key matches; returns 0 when none matched or when the call
        // failed.
        return deleteRows(selection,selectionArgs);
    }


    //deleteRows return number
    private int deleteRows(String where, String[] whereArgs) {
        int count = 0;
        try {
            count = context.getContentResolver().delete(CONTENT_URI, where, whereArgs);
        } catch (Exception e) {
            Logger.logError();
        }
        return count;
    }


    private static void closeCursor(Cursor cursor) {
        // Null or already closed cursors are skipped, and a failing close is only logged so it
        // cannot replace the caller's result.
        if(cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.logError();
            }
        }
    }

}
