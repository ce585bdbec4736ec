package unnamed;

/**
 * What a download button shows: ready to start, downloading, done, or failed.
 */
public enum DownloadButtonState {
    IDLE, PROGRESS, COMPLETE, ERROR
}
