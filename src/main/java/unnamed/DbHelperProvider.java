package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/** The open helper of the app's database (BrivoViaDatabase), for the DAOs that ask for it. */
public final class DbHelperProvider {
    private DbHelperProvider() {
    }

    public static SQLiteOpenHelper getInstance(Context context) {
        return BrivoViaDatabase.getInstance(context);
    }
}
