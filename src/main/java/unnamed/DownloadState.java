package unnamed;

/**
 * The states a download button shows (DownloadProgressView.status). The detail page names some of
 * them by what the download is doing: NOT_STARTED is DOWNLOAD, DOWNLOADING is WAITING (running or
 * queued), PAUSED is READY, FAILED is RETRY, DOWNLOADED is INSTALL, INSTALLED is OPEN and
 * NEEDS_UPDATE is UPGRADE. 0 and NONE mean the button shows nothing yet.
 */
public final class DownloadState {
    public static final int NONE = -1;
    public static final int DOWNLOAD = 1;
    public static final int WAITING = 2;
    public static final int READY = 3;
    public static final int RETRY = 4;
    public static final int INSTALL = 5;
    public static final int INSTALLING = 6;
    public static final int UNZIPPING = 7;
    public static final int OPEN = 8;
    public static final int OLD_VERSION_TEST = 9;
    public static final int UPGRADE = 10;
    public static final int PENDING = 11;
    public static final int UPDATE = 12;
    public static final int CANCELED = 13;

    public static final int NOT_STARTED = DOWNLOAD;
    public static final int DOWNLOADING = WAITING;
    public static final int PAUSED = READY;
    public static final int FAILED = RETRY;
    public static final int DOWNLOADED = INSTALL;
    public static final int INSTALLED = OPEN;
    public static final int NEEDS_UPDATE = UPGRADE;

    private DownloadState() {
    }
}
