package unnamed;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;

/** The application context for the account module's helpers. */
public final class AppContextHolder {
    public static Context context = BrivoViaClientApplication.getInstance();
}
