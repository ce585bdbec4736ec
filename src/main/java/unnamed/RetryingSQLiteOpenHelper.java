package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class RetryingSQLiteOpenHelper extends SQLiteOpenHelper
{
    public RetryingSQLiteOpenHelper(Context context, String name, int version)
    {
        super(context, name, null, version);
    }

    // Retries every 5 ms until the database is not locked by the current thread
    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        SQLiteDatabase database = null;
        while (true)
        {
            try
            {
                // The opened handle is kept across passes, so after one successful open only the
                // lock is polled. Open failures are logged and retried, so this never returns
                // null.
                if (database == null)
                {
                    database = super.getReadableDatabase();
                }
                if (!database.isDbLockedByCurrentThread())
                {
                    return database;
                }
            }
            catch (Exception e)
            {
                Logger.logException();
            }
            try
            {
                Thread.sleep(5L);
            }
            catch (InterruptedException e)
            {
                Logger.logException();
            }
        }
    }

    /**
     * Same loop as the readable variant: keeps one opened handle, retries failed opens every 5 ms
     * and returns only a handle not locked by this thread.
     */
    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        SQLiteDatabase database = null;
        while (true)
        {
            try
            {
                if (database == null)
                {
                    database = super.getWritableDatabase();
                }
                if (!database.isDbLockedByCurrentThread())
                {
                    return database;
                }
            }
            catch (Exception e)
            {
                Logger.logException();
            }
            try
            {
                Thread.sleep(5L);
            }
            catch (InterruptedException e)
            {
                Logger.logException();
            }
        }
    }
}
