/*
 * Opens a SharedPreferences file scoped to the logged-in IM user, with an optional name suffix.
 * Each method first refreshes the account so that the user id is current, and returns null when no
 * user is logged in.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置存储
 */
public final class AccountPreferences {

	public static SharedPreferences getAccountPreferences(Context context) {
		AccountManager.getInstance().refresh();
		long currentId = AccountUtil.getUserId();

		// An id of zero or below means no login, so callers must handle the null result.
		if (currentId <= 0) {
			Logger.warn("Cannot get account relative preference without login on IM Service");
			return null;
		} else {
			return context.getSharedPreferences("brivovia_im_" + currentId,
					Context.MODE_MULTI_PROCESS);
		}
	}
	
	public static SharedPreferences getAccountPreferences(Context context, String subfix) {
		AccountManager.getInstance().refresh();
		long currentId = AccountUtil.getUserId();

		if (currentId <= 0) {
			Logger.warn("Cannot get account relative preference without login on IM Service");
			return null;
		} else {
			// For user id 42 and subfix "chat", the file name is "brivovia_im_chat_42".
			return context.getSharedPreferences("brivovia_im_" + subfix + "_" + currentId,
					Context.MODE_MULTI_PROCESS);
		}
	}

}
