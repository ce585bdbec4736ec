package unnamed;

/**
 * Hears one download of DownloadManagerThread: it started, how far it is (bytes, size, bytes per
 * second), that it ended whole (bytes, size, ms spent) or that it failed (bytes, the library's
 * error code).
 */
public interface DownloadThreadListener {
    void onStart();

    void onProgress(long downloadedBytes, long fileSize, long speed);

    void onComplete(long downloadedBytes, long fileSize, long duration);

    void onError(long downloadedBytes, int errorCode);
}
