/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.Utils: unpacks a core's 7z
 * archive of native libraries. The 7z decoder is native code of the UC core, which can't be had;
 * an archive can't be unpacked here.
 */
package com.uc.webview.export.utility;

import android.content.Context;

final class Utils {
    private Utils() {
    }

    static void decompress(boolean overwrite, Context context, String from7z, String toDir) throws Exception {
        throw new Exception("7z archive " + from7z + " can't be unpacked: no 7z decoder without the UC core");
    }
}
