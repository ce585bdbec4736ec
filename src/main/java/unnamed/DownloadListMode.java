package unnamed;

/** How a game list shows its download buttons and ranks (the listMode of the download adapters). */
public final class DownloadListMode {
    public static final int DEFAULT = 0;
    public static final int SIMPLE = 1;
    public static final int RANK = 2;
    public static final int HOT_RANK = 3;
    public static final int CATEGORY_RANK = 4;

    private DownloadListMode() {
    }
}
