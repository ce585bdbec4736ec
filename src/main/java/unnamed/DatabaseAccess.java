/*
 * Thin wrapper that hands out an SQLiteOpenHelper's readable and writable handles, plus two static
 * helpers that build a parameterised WHERE clause and a matching string argument array.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseAccess
{
    protected SQLiteOpenHelper helper;

    public DatabaseAccess(SQLiteOpenHelper dbHelper)
    {
        helper = dbHelper;
    }

    public final SQLiteDatabase getWritableDb()
    {
        return helper.getWritableDatabase();
    }

    public final SQLiteDatabase getReadableDb()
    {
        return helper.getReadableDatabase();
    }

    /**
     * Joins each name as name=? with AND, e.g. ("game_id", "uc_id") gives game_id=? AND uc_id=?;
     * no names gives an empty string.
     */
    public static String buildWhereClause(String... fieldNames)
    {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < fieldNames.length; i++)
        {
            if (i > 0)
            {
                stringBuffer.append(" AND ");
            }
            stringBuffer.append(fieldNames[i]).append("=?");
        }

        return stringBuffer.toString();
    }

    public static String[] toStringArray(long... values)
    {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            args[i] = String.valueOf(values[i]);
        }

        return args;
    }
}
