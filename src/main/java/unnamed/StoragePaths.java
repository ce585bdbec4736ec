package unnamed;

import android.content.Context;

/** The base folder of files that pages may read (the app's local web pages). */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static String getBaseDir(Context context) {
        return AppInfoHelper.getLocalRoot(context);
    }
}
