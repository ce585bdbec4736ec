/*
 * Two independent helpers for APKs. install hands a file path to whichever activity handles the
 * package-archive MIME type. downloadBySystem queues a URL with the system DownloadManager and
 * returns its download id.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Installs a downloaded APK through the system installer, or downloads one with the system's DownloadManager. */
public final class SystemApkInstaller {
    private SystemApkInstaller() {
    }

    public static void install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer; any failure to start is logged
        // and swallowed, so the caller gets no signal.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logCaughtException();
        }
    }

    public static long downloadBySystem(Context context, String url) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null || url == null) {
            // -1 means nothing was queued, because there was either no DownloadManager or no URL.
            return -1;
        }
        DownloadManager.Request r = new DownloadManager.Request(Uri.parse(url));
        r.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        r.setMimeType("application/vnd.android.package-archive");
        return dm.enqueue(r);
    }
}
