/*
 * SQLite access for the "my_gifts" table. Reads map each row to a MyGiftInfo by column position,
 * so the table's column order must match the constructor's argument order. Writes map fields to
 * named columns. Every method logs failures and returns an empty list, null, -1 or 0, never an
 * exception. Each cursor is closed in a finally block.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gift.MyGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class MyGiftDao extends DbBase
{
    /**
     * Private, so instances come from elsewhere (DataManagerRegistry in GiftManager); all share
     * the application's database helper.
     */
    private MyGiftDao()
    {
        super(DbHelperProvider.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns all gifts, highest expired value first, then newest _id first. The list is empty
     * when the table has no rows or the query fails, and never null.
     */
    public final List<MyGiftInfo> getGifts()
    {
        List<MyGiftInfo> arraylist = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = getReadableDb().query("my_gifts", null, null, null, null, null, "expired DESC, _id DESC");
            if(cursor != null && cursor.moveToFirst())
            {
                while(!cursor.isAfterLast())
                {
                    // Columns 0 to 14 are read by index; adding or reordering table columns shifts
                    // every argument after the change.
                    arraylist.add(new MyGiftInfo(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12), cursor.getLong(13), cursor.getLong(14)));
                    cursor.moveToNext();
                }
            }
        }
        catch(Exception exception)
        {
            Logger.error();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return arraylist;
    }

    /**
     * The selection, its arguments and the order clause go straight to SQLiteDatabase.query. Only
     * the first matching row is mapped, and null means no match or an error.
     */
    public final MyGiftInfo findGift(String s, String as[], String s1)
    {
        MyGiftInfo mygiftinfo = null;
        Cursor cursor = null;
        try
        {
            cursor = getReadableDb().query("my_gifts", null, s, as, null, null, s1);
            if(cursor != null && cursor.moveToFirst() && !cursor.isAfterLast())
                mygiftinfo = new MyGiftInfo(cursor.getInt(0), cursor.getLong(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getInt(12), cursor.getLong(13), cursor.getLong(14));
        }
        catch(Exception exception)
        {
            Logger.error();
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        return mygiftinfo;
    }

    /**
     * Returns the new row id, or -1 when the insert fails or throws (SQLiteDatabase.insert also
     * returns -1 on failure). All columns shown are written from the object as it stands, nulls
     * included.
     */
    public final long insertGift(MyGiftInfo mygiftinfo)
    {
        long l;
        SQLiteDatabase sqlitedatabase;
        try
        {
            sqlitedatabase = getWritableDb();
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("gift_id", Long.valueOf(mygiftinfo.giftId));
            contentvalues.put("game_id", Integer.valueOf(mygiftinfo.gameId));
            contentvalues.put("package_name", mygiftinfo.packageName);
            contentvalues.put("gift_code", mygiftinfo.giftCode);
            contentvalues.put("pickup_type", Integer.valueOf(mygiftinfo.pickupType));
            contentvalues.put("is_transfer", Integer.valueOf(mygiftinfo.isTransfer));
            contentvalues.put("is_multi", Integer.valueOf(mygiftinfo.isMulti));
            contentvalues.put("title", mygiftinfo.title);
            contentvalues.put("summary", mygiftinfo.summary);
            contentvalues.put("icon_url", mygiftinfo.iconUrl);
            contentvalues.put("icon_dest_path", mygiftinfo.iconDestPath);
            contentvalues.put("expired", Integer.valueOf(mygiftinfo.expired));
            contentvalues.put("valid_time_begin", Long.valueOf(mygiftinfo.validTimeBegin));
            contentvalues.put("valid_time_end", Long.valueOf(mygiftinfo.validTimeEnd));
            l = sqlitedatabase.insert("my_gifts", null, contentvalues);
            Logger.debug("%s result: %d", new Object[] {
                "Gift#", Long.valueOf(l)
            });
        }
        catch(Exception exception)
        {
            Logger.error();
            l = -1L;
        }
        return l;
    }

    /**
     * Deletes by gift_id only among rows with pickup_type 1, so gifts stored with another pickup
     * type are untouched. Returns the number of rows removed, 0 on error.
     */
    public final int deleteGift(long l)
    {
        int i;
        try
        {
            i = getWritableDb().delete("my_gifts", "pickup_type=? AND gift_id=?", new String[] {
                "1", String.valueOf(l)
            });
            Logger.debug("%s result: %d", new Object[] {
                "Gift#", Integer.valueOf(i)
            });
        }
        catch(Exception exception)
        {
            Logger.error();
            i = 0;
        }
        return i;
    }
}
