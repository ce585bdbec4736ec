/*
 * Stand-in for the UC web view SDK's com.uc.webview.export.utility.download.UpdateTask: whether a
 * downloaded core's file was fully downloaded and unpacked (no ".tmp" part left beside it).
 */
package com.uc.webview.export.utility.download;

import java.io.File;

public class UpdateTask {
    private UpdateTask() {
    }

    public static boolean isFinished(File dir, String fileName) {
        return new File(dir, fileName).isFile() && !new File(dir, fileName + ".tmp").exists();
    }
}
