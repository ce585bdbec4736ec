package cn.brivovia.genericframework.dynamicload.corelib;

import android.content.Context;

import java.io.File;

public final class DexUtil {
    private DexUtil() {
    }

    /** The app's private directory for the extracted files of a dynamic dex, made when missing. */
    public static File getDexPrivateDir(Context context, String name) {
        File dir = context.getDir("dex_" + name, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
