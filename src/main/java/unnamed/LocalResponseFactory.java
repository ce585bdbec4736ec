package unnamed;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.brivovia.framework.BrivoViaClientApplication;

import com.uc.webview.export.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Answers a page's "webresp/fromUri" request with a file of the device (a content:// or file://
 * address, e.g. a picture picked in the album), so that the page can show it.
 */
public final class LocalResponseFactory {
    private LocalResponseFactory() {
    }

    /** The file's content with its type; null when there is no such file. */
    public static WebResourceResponse createResponse(String uriString) {
        // Both null and "" return null before any parsing.
        if (TextUtils.isEmpty(uriString)) {
            return null;
        }
        Uri uri = Uri.parse(uriString);
        try {
            // The path is made canonical before the check, so a path such as
            // /sdcard/../data/data/<app>/x is compared after its ".." parts are resolved.
            if ("file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null
                    && isInPrivateStorage(new File(uri.getPath()).getCanonicalPath())) {
                return null;
            }
            InputStream in = BrivoViaClientApplication.getInstance().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The resolver's type comes first; only when it has none is the type guessed from the
            // address's extension, for example .png gives image/png. When neither works,
            // application/octet-stream is used.
            String mimeType = BrivoViaClientApplication.getInstance().getContentResolver().getType(uri);
            if (mimeType == null) {
                String extension = MimeTypeMap.getFileExtensionFromUrl(uriString);
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
            // The encoding is left null. The stream is handed to the response open, and the web
            // view reads it from there.
            return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, null, in);
        } catch (Exception e) {
            // Any exception, including an unreadable file or a bad path, is logged with the
            // caller's stack and ends in null.
            Logger.logException();
            return null;
        }
    }

    /**
     * Checks the data directory and, from Android N on, the device-protected data directory. A
     * path counts as inside when it equals a root or starts with that root plus the separator, so
     * /data/data/appX does not match the root /data/data/app.
     */
    private static boolean isInPrivateStorage(String path) throws IOException {
        ApplicationInfo info = BrivoViaClientApplication.getInstance().getApplicationInfo();
        String[] dirs = {info.dataDir, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? info.deviceProtectedDataDir : null};
        for (String dir : dirs) {
            if (dir == null) {
                continue;
            }
            String root = new File(dir).getCanonicalPath();
            if (path.equals(root) || path.startsWith(root + File.separator)) {
                return true;
            }
        }
        return false;
    }
}
