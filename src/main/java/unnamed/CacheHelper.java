package unnamed;

import java.io.File;

import cn.brivovia.framework.BrivoViaClientApplication;

/**
 * The app's cache folder: how much it holds.
 */
public final class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();

    private CacheHelper() {
    }

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    /** The bytes of every file under the app's cache folder. */
    public static long getCacheSize() {
        return sizeOf(BrivoViaClientApplication.getInstance().getCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
