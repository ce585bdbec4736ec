package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The dynamic dex that the app may keep in files/dynamic/dynamic.dex. No dex ships with the app, so
 * getDexFile gives null and loading is skipped until one is placed there.
 */
public final class DynamicDexHelper {
    private static final String DEX_DIR = "dynamic";
    private static final String DEX_NAME = "dynamic.dex";
    private static final String PREFS = "dynamic_dex";
    private static final String KEY_MD5 = "cache_dex_md5";

    private DynamicDexHelper() {
    }

    /** Nothing to get ready before the lookup: the dex lives in the app's own files. */
    public static void prepare() {
    }

    /** True when the dex's MD5 differs from the one seen last time (which is then kept). */
    public static boolean isCacheDexMd5Changed(Context context) {
        File dex = dexPath(context);
        if (!dex.isFile()) {
            return false;
        }
        String md5 = md5(dex);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String old = prefs.getString(KEY_MD5, null);
        if (md5 != null && !md5.equals(old)) {
            prefs.edit().putString(KEY_MD5, md5).apply();
            return true;
        }
        return false;
    }

    /** The dex file when there is one, else null. */
    public static File getDexFile(Context context, boolean md5Changed) {
        File dex = dexPath(context);
        return dex.isFile() && dex.length() > 0 ? dex : null;
    }

    private static File dexPath(Context context) {
        return new File(new File(context.getFilesDir(), DEX_DIR), DEX_NAME);
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
