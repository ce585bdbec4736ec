package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

/** Base of the app's DAOs that read and write the app's database through its helper. */
public class DbBase extends DatabaseAccess {
    public DbBase(SQLiteOpenHelper helper) {
        super(helper);
    }
}
