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

    // Retries every 5 ms until the database is not locked by another thread or this thread is
    // interrupted
    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        SQLiteDatabase database = null;
        while (true)
        {
            try
            {
                // The opened handle is kept across passes, so after one successful open only the
                // lock is polled. Open failures are logged and passed on to the caller, so this
                // never returns null.
                if (database == null)
                {
                    database = super.getReadableDatabase();
                }
                if (!database.isDbLockedByOtherThreads())
                {
                    return database;
                }
            }
            catch (Exception e)
            {
                Logger.logException();
                throw e;
            }
            try
            {
                Thread.sleep(5L);
            }
            catch (InterruptedException e)
            {
                Logger.logException();
                Thread.currentThread().interrupt();
                return database;
            }
        }
    }

    /**
     * Same loop as the readable variant: keeps one opened handle, passes failed opens on to the
     * caller and returns the handle once no other thread locks it or this thread is interrupted.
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
                if (!database.isDbLockedByOtherThreads())
                {
                    return database;
                }
            }
            catch (Exception e)
            {
                Logger.logException();
                throw e;
            }
            try
            {
                Thread.sleep(5L);
            }
            catch (InterruptedException e)
            {
                Logger.logException();
                Thread.currentThread().interrupt();
                return database;
            }
        }
    }
}
