/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.internal.library.LibraryLoader: loads the
 * U3 core's native library (libWebCore_UC.so) from a directory.
 */
package com.uc.webview.export.internal.library;

import android.content.Context;

import java.io.File;

public final class LibraryLoader {
    private LibraryLoader() {
    }

    public static void load(Context context, String dir) {
        File library = new File(dir, "libWebCore_UC.so");
        if (!library.isFile()) {
            throw new UnsatisfiedLinkError("no libWebCore_UC.so in " + dir);
        }
        System.load(library.getAbsolutePath());
    }
}
