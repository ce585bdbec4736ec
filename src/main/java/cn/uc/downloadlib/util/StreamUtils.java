package cn.uc.downloadlib.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the download library.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Closes the stream, ignoring a null one and any error in closing. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            DownloadLogger.logError(e);
        }
    }
}
