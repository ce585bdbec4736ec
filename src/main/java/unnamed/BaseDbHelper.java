/*
 * Each getDatabase call opens the app's private database by name through the application, creating
 * the file when absent.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * Gives the DAOs the app's database.
 */
public abstract class BaseDbHelper {
	public static final String DATABASE_NAME = "brivovia.db";

	protected final SQLiteDatabase getDatabase() {
		return BrivoViaClientApplication.getInstance().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}
}
