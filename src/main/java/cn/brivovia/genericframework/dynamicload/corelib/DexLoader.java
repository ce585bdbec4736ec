package cn.brivovia.genericframework.dynamicload.corelib;

import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;

/** Loads an extra dex file so that its classes can be found by name. */
public final class DexLoader {
    private static ClassLoader sLoader;

    private DexLoader() {
    }

    /**
     * Makes a class loader for the dex, its optimised output in optimizedDir (cleared first when the
     * dex changed), with the app's class loader as parent.
     */
    public static void loadDex(Context context, File dexFile, File optimizedDir, boolean changed) {
        if (changed) {
            File[] old = optimizedDir.listFiles();
            if (old != null) {
                for (File f : old) {
                    f.delete();
                }
            }
        }
        sLoader = new DexClassLoader(dexFile.getAbsolutePath(), optimizedDir.getAbsolutePath(), null,
                context.getClassLoader());
    }

    /** The loader of the last loaded dex, or null. */
    public static ClassLoader getClassLoader() {
        return sLoader;
    }
}
